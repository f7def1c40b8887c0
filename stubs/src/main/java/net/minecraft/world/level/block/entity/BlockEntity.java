// Stand-in for Minecraft's BlockEntity (with Forge's persistent data).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    protected final BlockPos worldPosition;
    public Level level;
    private final CompoundTag persistentData = new CompoundTag();

    public BlockEntity(BlockPos pos, BlockState state) {
        this.worldPosition = pos;
    }

    /**
     * Empty here; Minecraft marks the chunk as needing saving.
     */
    public void m_6596_() {
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }
}
