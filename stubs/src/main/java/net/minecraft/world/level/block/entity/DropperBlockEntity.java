// Stand-in for Minecraft's DropperBlockEntity: 9 slots.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class DropperBlockEntity extends BaseContainerBlockEntity {
    public DropperBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state, 9);
    }
}
