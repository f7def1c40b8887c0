// Stand-in for Minecraft's ShulkerBoxSlot: refuses shulker boxes.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.ShulkerBoxBlock;

public class ShulkerBoxSlot extends Slot {
    public ShulkerBoxSlot(Container container, int slot, int x, int y) {
        super(container, slot, x, y);
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return !(stack.m_41720_() instanceof BlockItem item && item.m_40614_() instanceof ShulkerBoxBlock);
    }
}
