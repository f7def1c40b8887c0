// Stand-in for Minecraft's client: a game directory, the open screen, a tick posting ClientTickEvent,
// and the server player it is connected as (its network is a direct call).
package net.minecraft.client;

import java.io.File;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static Minecraft instance;

    public final File f_91069_;
    public Screen f_91080_;
    public Player player;
    public ServerPlayer connectedAs;
    public boolean running = true;

    public Minecraft(File gameDirectory) {
        this.f_91069_ = gameDirectory;
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) {
            screen.init(this, 427, 240);
        }
    }

    public void m_91395_() {
        running = false;
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Joins the server under the given name: the server's login, then the client's. */
    public ServerPlayer join(MinecraftServer server, String name) {
        connectedAs = server.m_6846_().join(new ServerPlayer(server.m_129783_(), name));
        player = new Player(null, name);
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
        return connectedAs;
    }
}
