/*
 * Starts a fresh simulated server and client for each test to exercise the pack version handshake.
 * A client with the mod answers on login and stays connected. A player whose client sends an old
 * version is disconnected with a reason naming the expected one. A player who sends nothing is
 * dropped after exactly 100 ticks.
 */
package ru.lanlevio.modguard;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PackVersionCheckerTest {
    @TempDir
    Path gameDir;

    private MinecraftServer server;
    private Minecraft client;

    @BeforeEach
    void start() {
        ModLoader.loadMods(Dist.CLIENT);
        server = new MinecraftServer().start();
        client = new Minecraft(gameDir.toFile());
    }

    /**
     * Joins through the server's player list directly, so no client-side code runs and no version
     * packet is sent for this player.
     */
    private ServerPlayer joinWithoutClientMod(String name) {
        return server.m_6846_().join(new ServerPlayer(server.m_129783_(), name));
    }

    @Test
    void clientSendsTheRightVersionOnLoginAndStays() {
        ServerPlayer player = client.join(server, "Alice");
        server.tick(200);
        assertNull(player.f_8906_.disconnectReason);
    }

    @Test
    void wrongVersionIsDisconnectedAtOnce() {
        ServerPlayer player = joinWithoutClientMod("Bob");
        // connectedAs is set first so that the packet sent below goes out as Bob's.
        client.connectedAs = player;
        ModGuard.REQUIRED_CHANNEL.sendToServer(new PackVersionPacket("0.1"));
        assertTrue(player.f_8906_.disconnectReason.getString().contains("§e0.2"));
    }

    @Test
    void silentPlayerIsDisconnectedAfter100Ticks() {
        ServerPlayer player = joinWithoutClientMod("Carol");
        // Ticking 99 and then 1 more pins the limit: still connected at 99, disconnected at 100.
        server.tick(99);
        assertNull(player.f_8906_.disconnectReason);
        server.tick(1);
        assertTrue(player.f_8906_.disconnectReason.getString().contains("ТРЕБУЕТСЯ ОБНОВЛЕНИЕ"));
    }
}
