/*
 * Builds a container menu that puts seven slots of a shulker box above the player's 27 main
 * inventory slots and 9 hotbar slots. Because slots are added in that order, menu indices 0–6 are
 * the box, 7–33 the main inventory and 34–42 the hotbar. Shift-click transfer relies on this
 * layout to move stacks between the box range and the player range. The container is handed the
 * player when the menu is built and again when the menu is removed.
 */
package ru.lanlevio.shulkernerf;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ShulkerBoxSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class ShulkerMenu extends AbstractContainerMenu {
    /**
     * Only container indices 0 to 6 get a slot, so any higher box indices cannot be reached
     * through this menu.
     */
    public static final int SHULKER_SLOTS = 7;

    private final Container shulkerContainer;

    /**
     * The client-side constructor ignores the buffer and backs the slots with an empty seven-slot
     * container.
     */
    public ShulkerMenu(int containerId, Inventory playerInventory, FriendlyByteBuf buffer) {
        this(containerId, playerInventory, new SimpleContainer(SHULKER_SLOTS));
    }

    public ShulkerMenu(int containerId, Inventory playerInventory, Container shulkerContainer) {
        super(ModMenus.SHULKER_MENU.get(), containerId);
        this.shulkerContainer = shulkerContainer;

        shulkerContainer.m_5856_(playerInventory.f_35978_);

        addShulkerSlots(shulkerContainer);
        addPlayerInventory(playerInventory);
        addPlayerHotbar(playerInventory);
    }

    private void addShulkerSlots(Container container) {
        int startX = 8;
        int y = 18;

        for (int column = 0; column < SHULKER_SLOTS; column++) {
            // Each slot is 18 pixels wide, so column 6 sits at x = 8 + 6 * 18 = 116.
            this.m_38897_(new ShulkerBoxSlot(container, column, startX + column * 18, y));
        }
    }

    private void addPlayerInventory(Inventory inventory) {
        int startX = 8;
        int startY = 50;

        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Main inventory slots start at player index 9, after the hotbar. For example, row
                // 1, column 2 gives 2 + 9 + 9 = 20.
                int slotIndex = column + row * 9 + 9;
                this.m_38897_(new Slot(inventory, slotIndex, startX + column * 18, startY + row * 18));
            }
        }
    }

    private void addPlayerHotbar(Inventory inventory) {
        int startX = 8;
        int y = 108;

        for (int column = 0; column < 9; column++) {
            this.m_38897_(new Slot(inventory, column, startX + column * 18, y));
        }
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot clickedSlot = this.f_38839_.get(index);

        if (!clickedSlot.m_6657_()) {
            return ItemStack.f_41583_;
        }

        ItemStack stack = clickedSlot.m_7993_();
        ItemStack originalStack = stack.m_41777_();

        int playerInventoryStart = SHULKER_SLOTS;
        // The end bound is exclusive: 7 + 36 = 43 is one past the last hotbar index, 42.
        int playerInventoryEnd = SHULKER_SLOTS + 4 * 9;

        if (index < SHULKER_SLOTS) {
            // The true flag fills the player range from its end, so items taken from the box try
            // the hotbar first.
            if (!this.m_38903_(stack, playerInventoryStart, playerInventoryEnd, true)) {
                return ItemStack.f_41583_;
            }
        } else if (!this.m_38903_(stack, 0, SHULKER_SLOTS, false)) {
            return ItemStack.f_41583_;
        }

        // The merge shrinks stack in place, so an emptied stack clears the slot and a partial move
        // only marks the slot changed.
        if (stack.m_41619_()) {
            clickedSlot.m_5852_(ItemStack.f_41583_);
        } else {
            clickedSlot.m_6654_();
        }

        // If the count is unchanged, nothing moved, and returning empty stops the caller from
        // repeating the transfer.
        if (stack.m_41613_() == originalStack.m_41613_()) {
            return ItemStack.f_41583_;
        }

        clickedSlot.m_142406_(player, stack);
        // Returning the pre-move copy signals that some items were transferred.
        return originalStack;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Validity is delegated to the box container, so the box's own distance or removal rules
        // close the menu.
        return this.shulkerContainer.m_6542_(player);
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        this.shulkerContainer.m_5785_(player);
    }
}
