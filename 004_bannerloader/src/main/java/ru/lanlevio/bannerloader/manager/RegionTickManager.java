/*
 * Drives timed production cycles for banner regions, running on every twentieth server tick. Each
 * run first deactivates regions whose banner position no longer holds a chest, then retries
 * delivery of queued rewards, then tracks which regions each player stands in. Entering a region
 * starts its cycle. Once a cycle's end time has passed with a player inside, the nearest
 * production workers are checked, each valid one adds configured item amounts to the region's
 * pending rewards, and those rewards are merged into the chest at the banner position. Items that
 * cannot be delivered stay pending and are retried on later runs. The player-to-region map and the
 * tick counter are static state shared by every call and cleared by reset.
 */
package ru.lanlevio.bannerloader.manager;

import com.talhanation.workers.entities.AbstractWorkerEntity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

import ru.lanlevio.bannerloader.command.BannerLoaderCommand;
import ru.lanlevio.bannerloader.config.BannerLoaderConfig;
import ru.lanlevio.bannerloader.data.BannerRegion;
import ru.lanlevio.bannerloader.data.BannerSavedData;
import ru.lanlevio.bannerloader.util.RegionShape;

/**
 * Registered on the Forge event bus, so onServerTick is called statically. All state is static,
 * and the private constructor leaves nothing to instantiate.
 */
@Mod.EventBusSubscriber(modid = "bannerloader", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class RegionTickManager {
    /**
     * Holds, per player UUID, the IDs of the regions that player was inside at the previous check.
     * Comparing against it is the only way an entry is detected.
     */
    private static final Map<UUID, Set<UUID>> PLAYER_REGIONS = new HashMap<>();

    /**
     * Counts END-phase ticks. It keeps advancing while the feature is disabled, because the
     * enabled check comes after it.
     */
    private static int ticker = 0;

    private RegionTickManager() {}

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Both START and END phases fire each tick. Keeping only END counts every server tick
        // once, so 20 counts span one second.
        if (event.phase != TickEvent.Phase.END) return;

        // Проверяем 1 раз в секунду.
        ticker++;
        if (ticker < 20) return;
        // The counter reaches 20 on the 20th END tick and drops back to 0, so the work below runs
        // on every 20th tick.
        ticker = 0;

        if (!BannerLoaderCommand.isEnabled()) return;
        if (ServerLifecycleHooks.getCurrentServer() == null) return;

        ServerLevel level = ServerLifecycleHooks.getCurrentServer().m_129783_();

        // Chests are checked first so that a region without one is already inactive when players
        // are checked; checkCompletedCycle then skips it instead of paying out.
        checkCollectionChests(level);
        flushPendingRewards(level);
        checkPlayerEntries(level);
    }

    /**
     * Rebuilds, for each player the level returns, the set of regions containing the player's
     * block position. It starts a cycle for regions new to that set and checks cycle completion
     * for the ones already in it.
     */
    private static void checkPlayerEntries(ServerLevel level) {
        Set<UUID> onlinePlayers = new HashSet<>();

        for (ServerPlayer player : level.m_6907_()) {
            UUID playerId = player.m_20148_();
            onlinePlayers.add(playerId);

            // A player seen for the first time gets an empty set, so every region they stand in at
            // that check counts as entered.
            Set<UUID> previousRegions =
                    PLAYER_REGIONS.computeIfAbsent(playerId, id -> new HashSet<>());

            Set<UUID> currentRegions = new HashSet<>();

            for (BannerRegion region : BannerManager.getRegions()) {
                boolean inside = RegionShape.contains(
                        region.getBannerPos(),
                        region.getLevel(),
                        player.m_20183_()
                );

                if (!inside) continue;

                currentRegions.add(region.getId());

                // Игрок только вошёл в зону — обычный запуск этапа.
                if (!previousRegions.contains(region.getId())) {
                    onPlayerEnteredRegion(level, player, region);
                    continue;
                }

                // Игрок уже стоит внутри. Проверяем — закончился ли текущий цикл.
                checkCompletedCycle(level, player, region);
            }

            // The set is refilled in place. A region the player has left simply disappears from
            // it, and leaving triggers no action.
            previousRegions.clear();
            previousRegions.addAll(currentRegions);
        }

        // Players not returned this check lose their entry, so when they return every region they
        // stand in counts as a fresh entry.
        PLAYER_REGIONS.keySet().removeIf(uuid -> !onlinePlayers.contains(uuid));
    }

    /**
     * Pays out only for an active region whose end time has passed. An inactive region is not
     * restarted here; that needs a fresh entry. With several players inside one region, the first
     * one iterated moves the end time forward, so the others see an unfinished cycle on that
     * check.
     */
    private static void checkCompletedCycle(ServerLevel level, ServerPlayer player, BannerRegion region) {
        if (!region.isActive()) return;

        long currentTime = level.m_46467_();

        if (currentTime < region.getActivationEndTime()) return;

        collectSettlementProduction(level, player, region);

        // The configured minutes at 1200 ticks a minute: the default 300 gives 360000 ticks.
        long cycleTicks = BannerLoaderConfig.WORK_CYCLE_MINUTES.get() * 1200L;
        // The new end counts from now, not from the old end. For example, an end of 360000 reached
        // at 360020 gives 720020 with the default cycle, so up to a second of lateness is not
        // carried over.
        region.setActivationEndTime(currentTime + cycleTicks);
        region.setActive(true);

        BannerSavedData.get(level).markChanged();

        player.m_5661_(
                Component.m_237113_(
                        "§aВы получили урожай за "
                                + BannerLoaderConfig.WORK_CYCLE_MINUTES.get()
                                + " мин. Новый этап работы начался!"
                ),
                true
        );
    }

    /**
     * Restarts the region's particles on every entry. An inactive region is started without a
     * payout, an active region whose cycle is still running is left alone, and a finished cycle
     * pays out and restarts as in checkCompletedCycle.
     */
    private static void onPlayerEnteredRegion(ServerLevel level, ServerPlayer player, BannerRegion region) {
        RegionParticleManager.start(level, region);

        long currentTime = level.m_46467_();
        long cycleTicks = BannerLoaderConfig.WORK_CYCLE_MINUTES.get() * 1200L;

        // Если зона ещё не активна — просто запускаем цикл.
        if (!region.isActive()) {
            region.setActive(true);
            region.setActivationEndTime(currentTime + cycleTicks);

            BannerSavedData.get(level).markChanged();

            player.m_5661_(
                    Component.m_237113_("§aРабочий этап поселения §e" + region.getName() + " §aначался!"),
                    true
            );
            return;
        }

        // Если цикл ещё не закончился — ничего не делаем.
        if (currentTime < region.getActivationEndTime()) {
            return;
        }

        collectSettlementProduction(level, player, region);

        region.setActivationEndTime(currentTime + cycleTicks);
        region.setActive(true);

        BannerSavedData.get(level).markChanged();

        player.m_5661_(
                Component.m_237113_("§aВы получили урожай за "
                        + BannerLoaderConfig.WORK_CYCLE_MINUTES.get()
                        + " мин. Новый этап работы начался!"),
                true
        );
    }

    /**
     * Sorts the workers by distance to the centre of the banner block, offset by 0.5 on each axis,
     * and handles only the nearest ones up to the limit from RegionShape.getWorkerLimit. A worker
     * with a problem still uses a slot. For example, with 5 workers, a limit of 3 and one starving
     * worker among the nearest three, two produce and the fourth is not considered.
     */
    private static void collectSettlementProduction(ServerLevel level, ServerPlayer player, BannerRegion region) {
        List<Entity> workers = findWorkers(level, region);
        BlockPos chestPos = region.getBannerPos();

        workers.sort(Comparator.comparingDouble(
                entity -> entity.m_20275_(
                        chestPos.m_123341_() + 0.5,
                        chestPos.m_123342_() + 0.5,
                        chestPos.m_123343_() + 0.5
                )
        ));

        int workerLimit = RegionShape.getWorkerLimit(region.getLevel());
        int amount = Math.min(workers.size(), workerLimit);

        for (int i = 0; i < amount; i++) {
            Entity worker = workers.get(i);

            String problem = getWorkerProductionProblem(level, worker);

            if (problem != null) {
                sendWorkerProblemMessage(player, worker, problem);
                continue;
            }

            addWorkerProduction(level, region, worker);
        }

        // Flushes right away so the harvest reaches the chest on this same check. Whatever does
        // not fit stays pending for flushPendingRewards.
        flushRegionRewards(level, region);

        BannerSavedData.get(level).markChanged();
    }

    /**
     * Scans every entity the level returns and keeps those inside the region's shape whose
     * registry id is a production profession. Whether the entity really is a worker is only tested
     * later, in getWorkerProductionProblem.
     */
    private static List<Entity> findWorkers(ServerLevel level, BannerRegion region) {
        List<Entity> result = new ArrayList<>();

        for (Entity entity : level.m_8583_()) {
            if (!RegionShape.contains(region.getBannerPos(), region.getLevel(), entity.m_20183_()))
                continue;

            ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_());

            if (id == null) continue;
            if (!isProductionWorker(id.toString())) continue;

            result.add(entity);
        }

        return result;
    }

    /**
     * The same nine ids appear in getProfessionDisplayName and addWorkerProduction. Adding a
     * profession here without adding it there gives a worker that passes this check but yields
     * nothing.
     */
    private static boolean isProductionWorker(String id) {
        return switch (id) {
            case "workers:miner",
                    "workers:lumberjack",
                    "workers:farmer",
                    "workers:merchant",
                    "workers:shepherd",
                    "workers:fisherman",
                    "workers:cattle_farmer",
                    "workers:chicken_farmer",
                    "workers:swineherd" -> true;

            default -> false;
        };
    }

    /**
     * Returns null when the worker may produce; otherwise it returns the message text. The checks
     * run in a fixed order, and the first failure wins.
     */
    private static String getWorkerProductionProblem(ServerLevel level, Entity entity) {
        if (!(entity instanceof AbstractWorkerEntity worker)) {
            return "не удалось определить рабочего — он не принёс доход";
        }

        ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(worker.m_6095_());

        if (id == null) {
            return "не удалось определить профессию";
        }

        String workerId = id.toString();

        if (!worker.m_21824_() || worker.m_21805_() == null) {
            return "не нанят — он не принёс доход";
        }

        // Если рабочий голодает, поселение не получает продукт.
        if (worker.isStarving()) {
            return "голодает — он не принёс доход";
        }

        BlockPos bedPos = worker.getBedPos();

        if (bedPos == null) {
            return "без кровати — он не принёс доход";
        }

        // Если чанк выгружен, проверку кровати пропускаем.
        if (level.m_46749_(bedPos)) {
            if (!(level.m_8055_(bedPos).m_60734_() instanceof BedBlock)) {
                return "без кровати — он не принёс доход";
            }
        }

        // Шахтёр и торговец работают без старточки и без рабочего сундука.
        if (workerId.equals("workers:miner") || workerId.equals("workers:merchant")) {
            return null;
        }

        BlockPos startPos = worker.getStartPos();

        if (startPos == null) {
            return "без рабочего места — он не принёс доход";
        }

        BlockPos workerChestPos = worker.getChestPos();

        if (workerChestPos == null) {
            return "без рабочего сундука — он не принёс доход";
        }

        // Если чанк с сундуком выгружен, проверку сундука пропускаем.
        if (level.m_46749_(workerChestPos)) {
            BlockEntity blockEntity = level.m_7702_(workerChestPos);

            if (!(blockEntity instanceof ChestBlockEntity)
                    && !(blockEntity instanceof BarrelBlockEntity)) {
                return "без рабочего сундука — он не принёс доход";
            }
        }

        return null;
    }

    /**
     * Prefixes the problem text with the profession's display name. It falls back to the generic
     * label when the type has no registry id.
     */
    private static void sendWorkerProblemMessage(ServerPlayer player, Entity worker, String problem) {
        ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(worker.m_6095_());

        String profession = id == null
                ? "Рабочий"
                : getProfessionDisplayName(id.toString());

        player.m_213846_(
                Component.m_237113_("§e" + profession + " §c" + problem)
        );
    }

    private static String getProfessionDisplayName(String id) {
        return switch (id) {
            case "workers:miner" -> "Шахтёр";
            case "workers:lumberjack" -> "Лесоруб";
            case "workers:farmer" -> "Фермер";
            case "workers:merchant" -> "Торговец";

            case "workers:fisherman" -> "Рыбак";

            case "workers:shepherd" -> "Пастух";
            case "workers:cattle_farmer" -> "Скотовод";
            case "workers:chicken_farmer" -> "Птицевод";
            case "workers:swineherd" -> "Свинопас";

            default -> "Рабочий";
        };
    }

    /**
     * Reads each amount from the config at call time, so a config change applies from the next
     * harvest. Some professions add several item kinds, each through its own addReward call.
     */
    private static void addWorkerProduction(ServerLevel level, BannerRegion region, Entity worker) {
        ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(worker.m_6095_());

        if (id == null) return;

        switch (id.toString()) {
            case "workers:miner" -> addReward(region, Items.f_42413_, BannerLoaderConfig.MINER_COAL.get());
            case "workers:lumberjack" -> addReward(region, Items.f_41837_, BannerLoaderConfig.LUMBERJACK_LOGS.get());
            case "workers:farmer" -> addReward(region, Items.f_42405_, BannerLoaderConfig.FARMER_HAY.get());
            case "workers:merchant" -> addReward(region, Items.f_42616_, BannerLoaderConfig.MERCHANT_EMERALDS.get());

            case "workers:shepherd" -> {
                addReward(region, Items.f_42658_, BannerLoaderConfig.SHEPHERD_MUTTON.get());
                addReward(region, Items.f_41870_, BannerLoaderConfig.SHEPHERD_WOOL.get());
            }

            case "workers:cattle_farmer" -> {
                addReward(region, Items.f_42579_, BannerLoaderConfig.CATTLE_BEEF.get());
                addReward(region, Items.f_42454_, BannerLoaderConfig.CATTLE_LEATHER.get());
                addReward(region, Items.f_42455_, BannerLoaderConfig.CATTLE_MILK_BUCKETS.get());
            }

            case "workers:chicken_farmer" -> {
                addReward(region, Items.f_42581_, BannerLoaderConfig.CHICKEN_RAW_CHICKEN.get());
                addReward(region, Items.f_42402_, BannerLoaderConfig.CHICKEN_FEATHERS.get());
            }

            case "workers:fisherman" -> {
                addReward(region, Items.f_42526_, BannerLoaderConfig.FISHERMAN_COD.get());
                addReward(region, Items.f_42527_, BannerLoaderConfig.FISHERMAN_SALMON.get());
            }

            case "workers:swineherd" -> {
                addReward(region, Items.f_42485_, BannerLoaderConfig.SWINEHERD_PORKCHOP.get());
            }

            default -> {
                // Для остальных рабочих продукт не задан.
            }
        }
    }

    /**
     * Splits the amount into stacks no larger than the item's maximum stack size. For example, 150
     * with a maximum of 64 queues 64, 64 and 22. A zero or negative amount queues nothing.
     */
    private static void addReward(BannerRegion region, Item item, int amount) {
        if (amount <= 0) return;

        ItemStack template = new ItemStack(item);
        int maxStackSize = template.m_41741_();

        int remaining = amount;

        while (remaining > 0) {
            int count = Math.min(remaining, maxStackSize);

            region.addPendingReward(new ItemStack(item, count));

            remaining -= count;
        }
    }

    /**
     * Retries delivery every second for each region with pending items, even with no player
     * nearby. Items therefore arrive once a chest exists and has room.
     */
    private static void flushPendingRewards(ServerLevel level) {
        for (BannerRegion region : BannerManager.getRegions()) {
            if (!region.hasPendingRewards()) continue;
            flushRegionRewards(level, region);
        }
    }
    /**
     * Positions in unloaded chunks are skipped, which leaves those regions unchanged. A loaded
     * position without a chest deactivates the region and zeroes its end time; pending rewards are
     * kept.
     */
    private static void checkCollectionChests(ServerLevel level) {
        for (BannerRegion region : BannerManager.getRegions()) {
            BlockPos chestPos = region.getBannerPos();

            if (!level.m_46749_(chestPos)) continue;

            if (level.m_7702_(chestPos) instanceof ChestBlockEntity) {
                continue;
            }

            region.setActive(false);
            region.setActivationEndTime(0L);

            BannerSavedData.get(level).markChanged();
        }
    }

    /**
     * Returns without change when nothing is pending, when the banner chunk is not loaded, or when
     * no chest block entity stands there. A barrel does not count as a chest here.
     */
    private static void flushRegionRewards(ServerLevel level, BannerRegion region) {
        if (!region.hasPendingRewards()) return;

        BlockPos chestPos = region.getBannerPos();

        if (!level.m_46749_(chestPos)) return;

        if (!(level.m_7702_(chestPos) instanceof ChestBlockEntity chest)) {
            return;
        }

        // Each pending stack is shrunk as items move out. Entries that become empty are removed
        // through the iterator.
        List<ItemStack> pending = region.getPendingRewards();
        boolean changed = false;

        for (var iterator = pending.iterator(); iterator.hasNext(); ) {
            ItemStack cloudStack = iterator.next();

            // Entries that are already empty are removed without being delivered.
            if (cloudStack.m_41619_()) {
                iterator.remove();
                changed = true;
                continue;
            }

            int countBefore = cloudStack.m_41613_();

            // 1. Сначала добиваем существующие стопки в сундуке.
            mergeIntoExistingStacks(chest, cloudStack);

            // 2. Если что-то осталось, кладём в пустые слоты.
            if (!cloudStack.m_41619_()) {
                moveIntoEmptySlots(chest, cloudStack);
            }

            // 3. Если всё переложили — удаляем запись из облака.
            if (cloudStack.m_41619_()) {
                iterator.remove();
                changed = true;
            }

            // A stack moved only in part has a new count, which must be saved as well.
            if (cloudStack.m_41613_() != countBefore) {
                changed = true;
            }
        }

        // The chest and the saved data are marked dirty only when something moved, so a full chest
        // does not cause a save every second.
        if (changed) {
            chest.m_6596_();
            BannerSavedData.get(level).markChanged();
        }
    }

    /**
     * Tops up chest slots that already hold a matching item and components, capped by both the
     * item's and the container's stack limit. It stops early once the source is empty.
     */
    private static void mergeIntoExistingStacks(Container chest, ItemStack source) {
        for (int slot = 0; slot < chest.m_6643_(); slot++) {
            if (source.m_41619_()) return;

            ItemStack target = chest.m_8020_(slot);

            if (target.m_41619_()) continue;
            if (!ItemStack.m_150942_(target, source)) continue;

            // For example, a slot holding 50 of an item that stacks to 64, with a source of 30,
            // has 14 free. The 14 move in, and the 16 left over go to the next matching slot or to
            // empty slots.
            int max = Math.min(target.m_41741_(), chest.m_6893_());
            int free = max - target.m_41613_();

            if (free <= 0) continue;

            int move = Math.min(free, source.m_41613_());

            target.m_41769_(move);
            source.m_41774_(move);

            chest.m_6596_();
        }
    }

    /**
     * Fills empty slots in order with copies of the source, each capped by both stack limits. For
     * example, 100 items that stack to 64 put 64 in the first empty slot and 36 in the next.
     */
    private static void moveIntoEmptySlots(Container chest, ItemStack source) {
        for (int slot = 0; slot < chest.m_6643_(); slot++) {
            if (source.m_41619_()) return;

            ItemStack target = chest.m_8020_(slot);

            if (!target.m_41619_()) continue;

            int max = Math.min(source.m_41741_(), chest.m_6893_());
            int move = Math.min(max, source.m_41613_());

            // The copy keeps the item and its data; only its count is changed before it is placed.
            ItemStack moved = source.m_41777_();
            moved.m_41764_(move);

            chest.m_6836_(slot, moved);

            source.m_41774_(move);

            chest.m_6596_();
        }
    }

    /**
     * Clears the player map and the counter. After this, every player in a region counts as newly
     * entering at the next check, and that check comes 20 ticks later.
     */
    public static void reset() {
        PLAYER_REGIONS.clear();
        ticker = 0;
    }
}
