/*
 * Runs a scripted demonstration on a simulated client and server. It sets the work cycle to one
 * minute, tries the bannerloader commands at player and operator level, places a collection chest,
 * spawns workers in several states, and ticks through one cycle. It then tries breaking and
 * blowing up the chest, lists and removes the settlement, and restarts the server to show what
 * debug reports afterwards. Every helper shares the static admin, and read counts how many of
 * admin's messages have already been printed, so each report prints only what arrived since the
 * previous one.
 */
package examples;

import java.nio.file.Files;

import com.talhanation.workers.entities.AbstractWorkerEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.ModLoadingContext;

/** bannerloader: an operator makes a settlement whose hired workers pay into its collection chest. */
public final class BannerLoaderExample {
    private static ServerPlayer admin;
    private static int read;

    public static void main(String[] args) throws Exception {
        System.out.println("mods loaded: " + ModLoader.loadMods(Dist.CLIENT).keySet());
        Minecraft client = new Minecraft(Files.createTempDirectory("minecraft").toFile());
        // Set before the server is started; one minute at 20 ticks a second is the 1200 ticks run
        // further down.
        ModLoadingContext.CONFIGS.get("bannerloader").set("settlement.workCycleMinutes", 1);
        System.out.println("server config: settlement.workCycleMinutes = 1");
        MinecraftServer server = new MinecraftServer().start();
        ServerLevel level = server.m_129783_();
        admin = client.join(server, "Admin");
        admin.m_6034_(100, 64, 100);
        // Two chests in hand: one for this settlement and one for the second settlement placed
        // later.
        admin.mainHand = new ItemStack(Blocks.CHEST, 2);

        // The same add is tried at permission level 0 and then at 2, and again with a different
        // number, so the printed replies show how each attempt is handled.
        command(server, 0, "bannerloader add Village 1");
        command(server, 2, "bannerloader add Village 4");
        command(server, 2, "bannerloader add Village 1");
        BlockPos chest = new BlockPos(8, 64, 8);
        admin.placeBlock(chest);
        report("placed the chest at " + chest);

        // The workers cover five cases: hired with a bed only, hired with a work place and barrel,
        // not hired, hired with no bed, and hired but starving.
        worker(level, "miner", true, new BlockPos(2, 64, 2), null, null);
        worker(level, "lumberjack", true, new BlockPos(3, 64, 2), new BlockPos(5, 64, 5), new BlockPos(4, 64, 2));
        worker(level, "farmer", false, new BlockPos(6, 64, 2), null, null);
        worker(level, "fisherman", true, null, null, null);
        AbstractWorkerEntity starving = worker(level, "shepherd", true, new BlockPos(7, 64, 2), null, null);
        starving.starving = true;

        // Moved to (10, 64, 10), among the workers and the chest, with 20 ticks to pass before the
        // cycle is run.
        admin.m_6034_(10, 64, 10);
        server.tick(20);
        report("admin walks into the region");
        server.tick(1200);
        report("one work cycle (1200 ticks) later");
        System.out.println("  chest holds " + level.m_7702_(chest));
        System.out.println("  particles seen: " + admin.particles);

        admin.breakBlock(chest);
        report("admin tries to break the chest");
        // A power-2 explosion one block east of the chest; the print shows which block is left at
        // the chest's position.
        level.explode(chest.offset(1, 0, 0), 2);
        System.out.println("explosion beside it: chest still there: " + level.m_8055_(chest).m_60734_());

        command(server, 2, "bannerloader debug");
        command(server, 2, "bannerloader off");
        command(server, 2, "bannerloader on");
        try {
            System.out.println("> bannerloader remove V<tab>: " + server.commands.suggest("bannerloader remove V",
                    new net.minecraft.commands.CommandSourceStack(server, admin, 2)));
        } catch (com.mojang.brigadier.exceptions.CommandSyntaxException e) {
            throw new IllegalStateException(e);
        }
        command(server, 2, "bannerloader remove Village");
        // Removed a second time so that the reply shows removing a name that no longer exists.
        command(server, 2, "bannerloader remove Village");

        command(server, 2, "bannerloader add Town 2");
        // The second chest at (40, 64, 40) belongs to Town and is placed before the restart.
        admin.placeBlock(new BlockPos(40, 64, 40));
        report("placed a second chest at (40, 64, 40)");
        server.stop();
        System.out.println("server stopped and started again");
        // The new server is built from the stopped one. admin must join again because the old
        // player belongs to the old server, and read goes back to 0 because the new player's
        // message list is a separate one.
        server = new MinecraftServer(server).start();
        admin = client.join(server, "Admin");
        read = 0;
        command(server, 2, "bannerloader debug");
    }

    /**
     * Spawns a worker of the given profession at (4, 64, 4). A null bed, work place or chest
     * leaves that position unset, and a non-null bed or chest first gets a red bed or a barrel
     * placed there. Hiring sets the owner to admin's UUID, so admin has to be set before this is
     * called.
     */
    private static AbstractWorkerEntity worker(ServerLevel level, String profession, boolean hired, BlockPos bed,
            BlockPos workPlace, BlockPos workChest) {
        AbstractWorkerEntity worker = AbstractWorkerEntity.type(profession).create(level);
        worker.m_6034_(4, 64, 4);
        worker.ownerUUID = hired ? admin.m_20148_() : null;
        if (bed != null) {
            level.m_46597_(bed, Blocks.RED_BED.m_49966_());
        }
        worker.bedPos = bed;
        worker.startPos = workPlace;
        if (workChest != null) {
            level.m_46597_(workChest, Blocks.BARREL.m_49966_());
        }
        worker.chestPos = workChest;
        level.addFreshEntity(worker);
        System.out.println("worker " + profession + (hired ? ", hired" : ", not hired") + (bed == null ? ", no bed" : "")
                + (workPlace == null ? "" : ", with a work place and a barrel"));
        return worker;
    }

    /**
     * Runs the command as admin at the given permission level, then prints it with any replies;
     * levels from 2 upward are labelled operator.
     */
    private static void command(MinecraftServer server, int permission, String command) {
        server.runCommand(admin, permission, command);
        report((permission >= 2 ? "operator" : "player") + " > " + command);
    }

    private static void report(String what) {
        System.out.println(what);
        // Each new message is printed once and indented, with its inner line breaks indented too,
        // so multi-line replies stay in one block.
        while (read < admin.messages.size()) {
            System.out.println("    " + admin.messages.get(read++).replace("\n", "\n    "));
        }
    }
}
