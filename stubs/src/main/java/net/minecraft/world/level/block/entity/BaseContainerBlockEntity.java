// Stand-in for Minecraft's BaseContainerBlockEntity: a block entity whose slots are a SimpleContainer.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A concrete class here that keeps its slots in a SimpleContainer of the given size, where the
 * game's class is abstract.
 */
public class BaseContainerBlockEntity extends BlockEntity implements Container {
    private final SimpleContainer items;

    public BaseContainerBlockEntity(BlockPos pos, BlockState state, int size) {
        super(pos, state);
        items = new SimpleContainer(size);
    }

    @Override
    public int m_6643_() {
        return items.m_6643_();
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return items.m_8020_(slot);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        items.m_6836_(slot, stack);
    }

    @Override
    public String toString() {
        return items.toString();
    }
}
