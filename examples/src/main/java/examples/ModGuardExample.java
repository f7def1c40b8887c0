/*
 * Shows the mod check on the client twice and the pack version handshake on the server, each run
 * in its own fresh class loader so that static state from one run does not carry into the next.
 * client() prepares a game folder, optionally with a file in resourcepacks, prints the check's
 * screen and tries Esc, closing the screen and its button. server() joins three players, with the
 * current client, with an old version and with nothing sent, and prints each disconnect once over
 * ticks 0 to 120.
 */
package examples;

import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import ru.lanlevio.modguard.ModGuard;
import ru.lanlevio.modguard.PackVersionPacket;

/** modguard: the client's mod and resource-pack check, and the server's pack version handshake. */
public final class ModGuardExample {
    public static void main(String[] args) throws Exception {
        System.out.println("== client, only this project's mods, empty resourcepacks");
        inFreshGame("client", false);
        System.out.println("== client started again, a file in resourcepacks");
        inFreshGame("client", true);
        System.out.println("== server");
        inFreshGame("server", false);
    }

    /** Each run is a new start of the game, as a player restarting it: the mods' classes load anew. */
    private static void inFreshGame(String run, boolean withPack) throws Exception {
        // The thread's context loader is swapped for the run and restored in finally, even if the
        // run throws.
        ClassLoader before = Thread.currentThread().getContextClassLoader();
        // The fresh loader reads the same URLs as this class's loader but has the platform loader
        // as parent, so the project's classes are loaded anew instead of shared. The cast requires
        // this class to have been loaded by a URLClassLoader.
        try (URLClassLoader fresh = new URLClassLoader(((URLClassLoader) ModGuardExample.class.getClassLoader())
                .getURLs(), ClassLoader.getPlatformClassLoader())) {
            Thread.currentThread().setContextClassLoader(fresh);
            // The method is looked up by name on the fresh copy of this class and invoked
            // statically, so run must name client or server, each taking one boolean.
            fresh.loadClass(ModGuardExample.class.getName()).getMethod(run, boolean.class).invoke(null, withPack);
        } finally {
            Thread.currentThread().setContextClassLoader(before);
        }
    }

    public static void client(boolean withPack) throws Exception {
        ModLoader.loadMods(Dist.CLIENT);
        Path gameDir = Files.createTempDirectory("minecraft");
        if (withPack) {
            Files.createDirectories(gameDir.resolve("resourcepacks"));
            // A plain file is enough to make the folder non-empty.
            Files.writeString(gameDir.resolve("resourcepacks/pack.zip"), "pack");
        }
        Minecraft client = new Minecraft(gameDir.toFile());
        client.tick();
        printScreen(client);
        client.f_91080_.pressEscape();
        System.out.println("after Esc the screen is still " + client.f_91080_.getClass().getSimpleName());
        // Clearing the screen, as another mod might, and then ticking shows whether the check puts
        // its screen back.
        client.m_91152_(null);
        client.tick();
        System.out.println("screen closed by another mod, next tick shows "
                + client.f_91080_.getClass().getSimpleName());
        client.f_91080_.widgets.get(0).onPress();
        System.out.println("button pressed, game running: " + client.running);
    }

    private static void printScreen(Minecraft client) {
        GuiGraphics graphics = new GuiGraphics();
        client.f_91080_.m_88315_(graphics, 0, 0, 0);
        System.out.println("screen " + client.f_91080_.getClass().getSimpleName() + " shows:");
        graphics.strings.forEach(line -> System.out.println("    " + line));
    }

    /**
     * Takes a boolean only to match the signature that inFreshGame invokes.
     */
    public static void server(boolean unused) throws Exception {
        ModLoader.loadMods(Dist.CLIENT);
        MinecraftServer server = new MinecraftServer().start();
        Minecraft client = new Minecraft(Files.createTempDirectory("minecraft").toFile());

        ServerPlayer alice = client.join(server, "Alice");
        System.out.println("Alice joins with the current client, which sends " + ModGuard.PACK_VERSION);
        ServerPlayer bob = new ServerPlayer(server.m_129783_(), "Bob");
        server.m_6846_().join(bob);
        // connectedAs is set to bob so that the packet below is sent as Bob's.
        client.connectedAs = bob;
        ModGuard.REQUIRED_CHANNEL.sendToServer(new PackVersionPacket("0.1"));
        System.out.println("Bob joins with an old client, which sends 0.1");
        ServerPlayer carol = server.m_6846_().join(new ServerPlayer(server.m_129783_(), "Carol"));
        System.out.println("Carol joins with a client that sends nothing");

        // Ticks 0 to 120 run past the 100-tick limit for a silent player, and the players are
        // checked before each tick.
        for (int tick = 0; tick <= 120; tick++) {
            for (ServerPlayer player : new ServerPlayer[] {alice, bob, carol}) {
                // The marker added to the player's own message list makes each disconnect print
                // only once.
                if (player.f_8906_.disconnectReason != null && !player.messages.contains("reported")) {
                    player.messages.add("reported");
                    System.out.println("tick " + tick + ": " + player.name + " disconnected:\n    "
                            + player.f_8906_.disconnectReason.getString().replace("\n", "\n    "));
                }
            }
            server.tick();
        }
        System.out.println("still online after 120 ticks: " + server.m_6846_().getPlayers().stream()
                .map(player -> player.name).toList());
    }
}
