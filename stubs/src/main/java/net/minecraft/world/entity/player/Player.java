// Stand-in for Minecraft's Player: an inventory, the open menu, and the messages it was sent.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    public final String name;
    public boolean creative;
    public boolean spectator;
    public boolean sneaking;
    public AbstractContainerMenu containerMenu;
    /** Chat messages and, prefixed "[action bar] ", action-bar messages. */
    public final List<String> messages = new ArrayList<>();

    public Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities m_150110_() {
        return abilities;
    }

    public boolean m_7500_() {
        return creative;
    }

    public boolean m_5833_() {
        return spectator;
    }

    public void m_213846_(Component message) {
        messages.add(message.getString());
    }

    public void m_5661_(Component message, boolean actionBar) {
        // Records the text rather than sending it; the action-bar flag only adds the prefix.
        messages.add((actionBar ? "[action bar] " : "") + message.getString());
    }

    public boolean m_36341_() {
        return sneaking;
    }
}
