// Stand-in for Minecraft's JukeboxBlockEntity: holds one disc; starting it plays the disc's record,
// kept in the level's sounds.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class JukeboxBlockEntity extends BlockEntity {
    private ItemStack disc = ItemStack.f_41583_;

    public JukeboxBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    public void setRecord(ItemStack disc) {
        this.disc = disc;
    }

    public ItemStack m_272036_() {
        return disc;
    }

    public void m_271687_() {
        level.sounds.add("record " + disc.m_41720_() + " started at " + worldPosition);
    }
}
