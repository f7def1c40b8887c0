// Stand-in for Minecraft's AbstractContainerMenu.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();
    private final MenuType<?> menuType;

    /**
     * The container id is dropped here; Minecraft keeps it.
     */
    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    protected Slot m_38897_(Slot slot) {
        f_38839_.add(slot);
        return slot;
    }

    public abstract ItemStack m_7648_(Player player, int index);

    public abstract boolean m_6875_(Player player);

    /**
     * Does nothing here; Minecraft returns or drops the stack still held on the cursor.
     */
    public void m_6877_(Player player) {
    }

    /** A shift-click, as the host does it: moves the slot's stack again while the same item is left. */
    public void shiftClick(Player player, int index) {
        ItemStack moved = m_7648_(player, index);
        while (!moved.m_41619_() && f_38839_.get(index).m_7993_().m_41720_() == moved.m_41720_()) {
            moved = m_7648_(player, index);
        }
    }

    /** Merges into matching stacks first, then into the first empty slot that takes the stack. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
            for (int n = 0; n < end - start && !stack.m_41619_(); n++) {
                Slot slot = f_38839_.get(reverse ? end - 1 - n : start + n);
                ItemStack target = slot.m_7993_();
                int max = slot.getMaxStackSize(stack);
                if (pass == 0 && !target.m_41619_() && ItemStack.m_150942_(target, stack)
                        && target.m_41613_() < max) {
                    int amount = Math.min(max - target.m_41613_(), stack.m_41613_());
                    target.m_41769_(amount);
                    stack.m_41774_(amount);
                    slot.m_6654_();
                    moved = true;
                } else if (pass == 1 && target.m_41619_() && slot.mayPlace(stack)) {
                    slot.m_5852_(stack.m_41620_(max));
                    return true;
                }
            }
        }
        return moved;
    }
}
