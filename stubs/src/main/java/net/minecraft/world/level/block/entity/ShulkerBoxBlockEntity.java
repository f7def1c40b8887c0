// Stand-in for Minecraft's ShulkerBoxBlockEntity: 27 slots; counts the players who have it open.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

public class ShulkerBoxBlockEntity extends BaseContainerBlockEntity {
    public int openCount;

    public ShulkerBoxBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state, 27);
    }

    public Component m_5446_() {
        return Component.m_237113_("Shulker Box");
    }

    @Override
    public void m_5856_(Player player) {
        openCount++;
    }

    @Override
    public void m_5785_(Player player) {
        openCount--;
    }

    /** Valid while the box is still where it was. */
    @Override
    public boolean m_6542_(Player player) {
        return level.m_7702_(worldPosition) == this;
    }
}
