// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection.
package net.minecraft.server.network;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;
    /** Why the player was disconnected; null while connected. */
    public Component disconnectReason;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void m_9942_(Component reason) {
        if (disconnectReason == null) {
            disconnectReason = reason;
            ((ServerLevel) player.m_9236_()).m_7654_().m_6846_().remove(player);
        }
    }
}
