// Stand-in for Minecraft's DispenserBlock, with the host's trigger rule: on a neighbour change, a
// rising signal while TRIGGERED is false sets TRIGGERED and dispenses; a lost signal clears it.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.DropperBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class DispenserBlock extends Block {
    public static final Property<Direction> f_52659_ = new Property<>("facing", Direction.NORTH);
    public static final Property<Boolean> f_52660_ = new Property<>("triggered", false);

    public DispenserBlock() {
        super(f_52659_, f_52660_);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new DropperBlockEntity(pos, state);
    }

    @Override
    public void neighborChanged(BlockState state, Level level, BlockPos pos) {
        boolean powered = level.m_276867_(pos);
        boolean triggered = state.m_61143_(f_52660_);
        if (powered && !triggered) {
            level.m_7731_(pos, state.m_61124_(f_52660_, true), 4);
            dispense(level, pos);
        } else if (!powered && triggered) {
            level.m_7731_(pos, state.m_61124_(f_52660_, false), 4);
        }
    }

    // Drops one item of the first filled slot in front of the block; the host's world keeps it as
    // a dropped item.
    private void dispense(Level level, BlockPos pos) {
        if (level.m_7702_(pos) instanceof DropperBlockEntity dropper) {
            for (int slot = 0; slot < dropper.m_6643_(); slot++) {
                if (!dropper.m_8020_(slot).m_41619_()) {
                    ItemStack one = dropper.m_8020_(slot).m_41620_(1);
                    level.droppedItems.add(one);
                    return;
                }
            }
        }
    }
}
