/*
 * Checks a settlement system built on tagged chests. An operator command tags a held chest with a
 * name and level, and placing that chest creates a region with a particle task. While a player is
 * inside, a work cycle of the configured minutes pays the goods of the nearest eligible workers
 * into the chest. The tests also cover listing, switching off, protection from breaking and
 * explosions, goods that wait when the chest is full, persistence across restarts, border
 * particles and the config's defaults and ranges. Each test resets every config value to its
 * default, starts a server, joins an operator far from the chest, and stops the server afterwards.
 */
package ru.lanlevio.bannerloader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import com.talhanation.workers.entities.AbstractWorkerEntity;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.ModLoadingContext;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import ru.lanlevio.bannerloader.command.BannerLoaderCommand;
import ru.lanlevio.bannerloader.manager.BannerManager;
import ru.lanlevio.bannerloader.manager.RegionParticleManager;

class BannerLoaderTest {
    /**
     * The operator starts at (200, 64, 200), far from this chest, and tests move it to (10, 64,
     * 10) to enter the settlement.
     */
    private static final BlockPos CHEST = new BlockPos(8, 64, 8);

    private MinecraftServer server;
    private ServerLevel level;
    private ServerPlayer op;
    private ForgeConfigSpec config;

    @BeforeEach
    void start() {
        ModLoader.loadMods(Dist.DEDICATED_SERVER);
        config = ModLoadingContext.CONFIGS.get("bannerloader");
        // The spec comes from a shared map, so without this reset a value set by one test would
        // carry into the next.
        config.getValues().values().forEach(value -> value.set(value.defaultValue));
        server = new MinecraftServer().start();
        level = server.m_129783_();
        op = server.m_6846_().join(new ServerPlayer(level, "Op"));
        op.m_6034_(200, 64, 200);
    }

    @AfterEach
    void stop() {
        // Stopping also clears the regions and particle tasks, as the restart test asserts.
        server.stop();
    }

    private int command(int permission, String line) {
        // In these tests the result is 1 when the command succeeds and 0 when it is refused.
        return server.runCommand(op, permission, line);
    }

    private String lastMessage() {
        return op.messages.get(op.messages.size() - 1);
    }

    private void settle(String name, int settlementLevel, BlockPos pos) {
        // Tags a single held chest at permission 2 and places it, asserting that both steps
        // succeed.
        op.mainHand = new ItemStack(Blocks.CHEST);
        assertEquals(1, command(2, "bannerloader add " + name + " " + settlementLevel));
        assertTrue(op.placeBlock(pos));
    }

    private AbstractWorkerEntity worker(String profession, double x, boolean fullyEquipped) {
        // The worker is owned by op and has a bed at (x, 70, 0); fullyEquipped adds a start
        // position and a work chest, which some professions need before they pay.
        AbstractWorkerEntity worker = AbstractWorkerEntity.type(profession).create(level);
        worker.m_6034_(x, 64, 2);
        worker.ownerUUID = op.m_20148_();
        worker.bedPos = new BlockPos((int) x, 70, 0);
        level.m_46597_(worker.bedPos, Blocks.RED_BED.m_49966_());
        if (fullyEquipped) {
            worker.startPos = new BlockPos((int) x, 70, 1);
            worker.chestPos = new BlockPos((int) x, 70, 3);
            level.m_46597_(worker.chestPos, Blocks.CHEST.m_49966_());
        }
        level.addFreshEntity(worker);
        return worker;
    }

    private Container chest() {
        return (Container) level.m_7702_(CHEST);
    }

    private int count(net.minecraft.world.item.Item item) {
        int total = 0;
        for (int slot = 0; slot < chest().m_6643_(); slot++) {
            total += chest().m_8020_(slot).m_150930_(item) ? chest().m_8020_(slot).m_41613_() : 0;
        }
        return total;
    }

    @Test
    void addTagsTheHeldChestForOperatorsOnly() {
        op.mainHand = new ItemStack(Blocks.CHEST, 3);
        // Permission 0 is refused, and so is settlement level 4 even at permission 2; level 2
        // succeeds and writes the name and level onto the held stack.
        assertEquals(0, command(0, "bannerloader add Village 2"));
        assertEquals(0, command(2, "bannerloader add Village 4"));
        assertEquals(1, command(2, "bannerloader add Village 2"));
        assertEquals(2, BannerLoaderCommand.getBannerLevel(op.mainHand));
        assertEquals("Village", BannerLoaderCommand.getBannerName(op.mainHand));

        op.mainHand = new ItemStack(Items.STICK);
        // A stick in hand is refused with a message about the chest, and its m_41782_ stays false.
        assertEquals(0, command(2, "bannerloader add Town 1"));
        assertTrue(lastMessage().contains("сундук"));
        assertFalse(op.mainHand.m_41782_());
    }

    @Test
    void placingATaggedChestCreatesTheSettlementOnce() {
        op.mainHand = new ItemStack(Blocks.CHEST, 2);
        command(2, "bannerloader add Village 2");
        // The placed chest's persistent data gets the name under BannerLoaderName, and one
        // particle task starts; level 2 reports a worker limit of 10, against 7 for level 1 later
        // on.
        op.placeBlock(CHEST);
        assertTrue(lastMessage().contains("Лимит рабочих: §f10"));
        BlockEntity placed = level.m_7702_(CHEST);
        assertEquals("Village", placed.getPersistentData().m_128461_("BannerLoaderName"));
        assertEquals(1, RegionParticleManager.getTaskCount());
        assertEquals(0, command(2, "bannerloader add Village 1"));
        assertTrue(lastMessage().contains("§eVillage §cуже существует"), "add refuses a name taken");

        // The second chest from the same stack carries the same name, so placing it is refused.
        op.placeBlock(new BlockPos(40, 64, 40));
        assertTrue(lastMessage().contains("уже существует"), "the same name again");

        // With the block at CHEST removed, the region still holds that position, so a new name
        // placed there is refused and only one region exists.
        level.m_7471_(CHEST, false);
        settle("Town", 1, CHEST);
        assertTrue(lastMessage().contains("уже зарегистрирован"), "a position taken");
        assertEquals(1, BannerManager.getRegions().size());
    }

    @Test
    void removeStopsParticlesUntagsTheChestAndForgetsIt() throws Exception {
        settle("Village", 1, CHEST);
        // Suggestions match regardless of case: vi completes to Village.
        assertEquals(List.of("Village"), server.commands.suggest("bannerloader remove vi",
                new CommandSourceStack(server, op, 2)));

        assertEquals(1, command(2, "bannerloader remove Village"));
        assertEquals(0, RegionParticleManager.getTaskCount());
        // NBT tag type 8 is a string, so this checks that the name key is gone from the chest.
        assertFalse(level.m_7702_(CHEST).getPersistentData().m_128425_("BannerLoaderName", 8));
        assertTrue(BannerManager.getRegions().isEmpty());
        assertEquals(0, command(2, "bannerloader remove Village"));
        assertTrue(lastMessage().contains("не найдено"));
    }

    @Test
    void debugListsAndOffStopsTheSystem() {
        settle("Village", 3, CHEST);
        command(2, "bannerloader debug");
        assertEquals("§e- Village §7| уровень: §f3", lastMessage());

        command(2, "bannerloader off");
        assertEquals(0, RegionParticleManager.getTaskCount());
        // While off, entering the region and waiting 40 ticks starts nothing; after on, 20 ticks
        // are enough.
        op.m_6034_(10, 64, 10);
        server.tick(40);
        assertFalse(lastMessage().contains("начался"), "no cycle starts while off");

        command(2, "bannerloader on");
        server.tick(20);
        assertTrue(lastMessage().contains("начался"));
    }

    @Test
    void registeredChestSurvivesBreakingAndExplosions() {
        settle("Village", 1, CHEST);
        // A player's break is refused with a message, while a power-2 explosion at the chest
        // leaves the chest in place and the stone at x + 1 passes m_46859_.
        assertFalse(op.breakBlock(CHEST));
        assertTrue(lastMessage().contains("не может быть разрушен"));

        level.m_46597_(CHEST.offset(1, 0, 0), Blocks.STONE.m_49966_());
        level.explode(CHEST, 2);
        assertEquals(Blocks.CHEST, level.m_8055_(CHEST).m_60734_());
        assertTrue(level.m_46859_(CHEST.offset(1, 0, 0)));
    }

    @Test
    void cycleLastsTheConfiguredMinutesThenHiredWorkersPay() {
        // Two minutes are 2 * 60 * 20 = 2400 ticks; the cycle starts within the first 20 ticks
        // after op enters, so nothing has arrived at tick 2400 and the goods are there by tick
        // 2420.
        config.set("settlement.workCycleMinutes", 2);
        config.set("worker_rewards.fishermanCod", 100);
        settle("Village", 1, CHEST);
        // The miner has no start position or work chest and still pays, so not every profession
        // needs them; the fisherman's reward of 100 shows up as 100 of f_42526_.
        worker("miner", 2, false);
        worker("fisherman", 3, true);
        op.m_6034_(10, 64, 10);
        server.tick(20);
        assertTrue(lastMessage().contains("§eVillage §aначался"));

        server.tick(2400 - 20);
        assertEquals(0, count(Items.f_42413_));
        server.tick(20);
        assertEquals(64, count(Items.f_42413_));
        assertEquals(100, count(Items.f_42526_));
        assertEquals(64, count(Items.f_42527_));
        assertEquals("[action bar] §aВы получили урожай за 2 мин. Новый этап работы начался!", lastMessage());

        // Leaving, waiting out a whole cycle away and coming back pays at once, taking f_42413_ to
        // 2 * 64 = 128.
        op.m_6034_(200, 64, 200);
        server.tick(2400);
        op.m_6034_(10, 64, 10);
        server.tick(20);
        assertEquals("[action bar] §aВы получили урожай за 2 мин. Новый этап работы начался!", lastMessage(),
                "entering after the cycle ended pays and names the configured length");
        assertEquals(128, count(Items.f_42413_));
    }

    @Test
    void workerProblemsAreToldAndOnlyTheNearestUpToTheLimitWork() {
        config.set("settlement.workCycleMinutes", 1);
        settle("Village", 1, CHEST);
        worker("lumberjack", -10, true); // the farthest, made first so that only the sort puts it last
        // Each worker at x = 8 lacks one thing (owner, food, bed, start position or work chest),
        // and each gets a message naming its profession and problem instead of paying.
        worker("farmer", 8, false).ownerUUID = null;
        worker("shepherd", 8, true).starving = true;
        worker("merchant", 8, false).bedPos = null;
        worker("lumberjack", 8, false);
        AbstractWorkerEntity noChest = worker("swineherd", 8, true);
        noChest.chestPos = null;
        worker("miner", 7, false);
        worker("miner", 6, false);
        op.m_6034_(10, 64, 10);
        // A one-minute cycle is 1200 ticks, and 20 + 1200 = 1220 fits within 1240.
        server.tick(1240);

        // The five problem messages come just before the last one, which is the payout notice.
        List<String> told = op.messages.subList(op.messages.size() - 6, op.messages.size() - 1);
        assertEquals(List.of("§eФермер §cне нанят — он не принёс доход", "§eПастух §cголодает — он не принёс доход",
                "§eТорговец §cбез кровати — он не принёс доход", "§eЛесоруб §cбез рабочего места — он не принёс доход",
                "§eСвинопас §cбез рабочего сундука — он не принёс доход"), told);
        // Only the two miners pay, 64 each; of the eight workers, level 1 allows 7, so the
        // lumberjack at x = -10 is cut.
        assertEquals(128, count(Items.f_42413_));
        assertEquals(0, count(Items.f_41837_), "the eighth, farthest worker is past the limit of 7");
    }

    @Test
    void goodsThatDoNotFitWaitAndAChestGoneDeactivates() {
        config.set("settlement.workCycleMinutes", 1);
        settle("Village", 1, CHEST);
        // Slots 1 to 26 are full, leaving slot 0 as the only free slot, so one stack lands and two
        // wait as pending rewards.
        for (int slot = 1; slot < 27; slot++) {
            chest().m_6836_(slot, new ItemStack(Items.STICK, 64));
        }
        worker("lumberjack", 2, true);
        op.m_6034_(10, 64, 10);
        server.tick(1240);
        assertEquals(64, count(Items.f_41837_));
        assertEquals(2, BannerManager.findByName("Village").getPendingRewards().size());

        // Freeing one slot lets one pending stack arrive within 20 ticks.
        chest().m_6836_(1, ItemStack.f_41583_);
        server.tick(20);
        assertEquals(128, count(Items.f_41837_));
        assertEquals(1, BannerManager.findByName("Village").getPendingRewards().size());

        // Once the chest block is gone, the region turns inactive within 20 ticks.
        level.m_7471_(CHEST, false);
        server.tick(20);
        assertFalse(BannerManager.findByName("Village").isActive());
    }

    @Test
    void regionsAndPendingGoodsComeBackAfterARestart() {
        settle("Village", 2, CHEST);
        // Pending rewards, level and position are all expected back after the restart.
        BannerManager.findByName("Village").addPendingReward(new ItemStack(Items.f_42616_, 5));
        server.stop();
        assertTrue(BannerManager.getRegions().isEmpty(), "stopping resets the state");
        assertEquals(0, RegionParticleManager.getTaskCount());

        server = new MinecraftServer(server).start();
        level = server.m_129783_();
        assertEquals(2, BannerManager.findByName("Village").getLevel());
        assertEquals(CHEST, BannerManager.findByName("Village").getBannerPos());
        assertEquals("5 minecraft:emerald", BannerManager.findByName("Village").getPendingRewards().get(0).toString());
        assertEquals(1, RegionParticleManager.getTaskCount());

        // Slot 0 has room for only 64 - 62 = 2 emeralds and every other slot is full, so 2 of the
        // 5 pending are delivered and 3 must be what is saved.
        chest().m_6836_(0, new ItemStack(Items.f_42616_, 62));
        for (int slot = 1; slot < 27; slot++) {
            chest().m_6836_(slot, new ItemStack(Items.STICK, 64));
        }
        server.tick(20);
        restart();
        assertEquals("3 minecraft:emerald", BannerManager.findByName("Village").getPendingRewards().get(0).toString(),
                "the part delivered before the restart is not pending again");

        // A player in the nether places the second tagged chest, and after the restart that region
        // is listed after Village.
        ServerPlayer explorer = server.m_6846_().join(new ServerPlayer(server.m_129880_(Level.NETHER), "Explorer"));
        op.mainHand = new ItemStack(Blocks.CHEST);
        command(2, "bannerloader add Outpost 1");
        explorer.mainHand = op.mainHand;
        assertTrue(explorer.placeBlock(new BlockPos(40, 64, 40)));
        restart();
        assertEquals(List.of("Village", "Outpost"), BannerManager.getRegions().stream().map(r -> r.getName()).toList(),
                "a chest placed in the nether is kept with the others");
    }

    /**
     * Builds a new server from the stopped one and reads its level again, so later calls use the
     * new server's level.
     */
    private void restart() {
        server.stop();
        server = new MinecraftServer(server).start();
        level = server.m_129783_();
    }

    @Test
    void borderShowsForTheConfiguredSecondsAndTheChestMarkerOnlyNearItInTheOverworld() {
        // Op at z = 40 is 32 blocks from the chest at z = 8 and sees the marker, while Far at z =
        // 80 is 72 blocks away, past the 64-block limit.
        config.set("settlement.particleDurationSeconds", 1);
        ServerPlayer far = server.m_6846_().join(new ServerPlayer(level, "Far"));
        far.m_6034_(8, 64, 80);
        ServerPlayer nether = server.m_6846_().join(new ServerPlayer(server.m_129880_(Level.NETHER), "Nether"));
        nether.m_6034_(8, 64, 8);
        op.m_6034_(8, 64, 40);
        settle("Village", 1, CHEST);
        server.tick(100);

        Map<String, Integer> seen = op.particles;
        assertEquals(5, seen.get("happy_villager x3"), "the chest marker once a second");
        assertEquals(3 * 96, seen.get("happy_villager x1"), "three border draws in one second, 96 points each");
        assertNull(far.particles.get("happy_villager x3"), "64 blocks at most");
        assertTrue(nether.particles.isEmpty(), "settlements are drawn in the overworld only");
    }

    @Test
    void serverConfigHasItsSettingsWithDefaultsAndRanges() {
        Map<String, ForgeConfigSpec.IntValue> values = config.getValues();
        // Each list is default, min and max, and paths are written as section.key, so the prefix
        // filter counts the settings in the worker_rewards section.
        assertEquals(List.of(300, 1, 100000), bounds(values.get("settlement.workCycleMinutes")));
        assertEquals(List.of(5, 1, 60), bounds(values.get("settlement.particleDurationSeconds")));
        assertEquals(List.of(1, 0, 1000), bounds(values.get("worker_rewards.cattleMilkBuckets")));
        assertEquals(14, values.keySet().stream().filter(path -> path.startsWith("worker_rewards.")).count());
    }

    private static List<Integer> bounds(ForgeConfigSpec.IntValue value) {
        return List.of(value.defaultValue, value.min, value.max);
    }
}
