// Stand-in for Forge's NetworkHooks.openScreen: the server player gets the menu; the client connected
// as that player gets the open packet (menu type, id, title, the position as data). An entity's spawn
// packet carries nothing: the stand-in's client level copies the entity itself.
package net.minecraftforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;

public final class NetworkHooks {
    private static int nextId;

    private NetworkHooks() {
    }

    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        return new Packet<>() {
        };
    }

    public static void openScreen(ServerPlayer player, MenuProvider provider, BlockPos pos) {
        int id = ++nextId;
        AbstractContainerMenu menu = provider.createMenu(id, player.getInventory(), player);
        player.containerMenu = menu;
        Minecraft client = Minecraft.m_91087_();
        if (client != null && client.connectedAs == player) {
            MenuScreens.create(menu.getType(), client, id, provider.m_5446_(), new FriendlyByteBuf().writeBlockPos(pos));
        }
    }
}
