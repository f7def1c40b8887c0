/*
 * Shows region borders for a limited time and marks every region's chest, both driven by the Forge
 * server tick. start queues one ParticleTask per region, replacing any earlier one with the same
 * id, with a lifetime taken from the config. Each tick counts the tasks down, drops expired ones
 * and redraws borders every fifth tick. A single counter shared by all regions fires the chest
 * markers every 20 ticks. Particles are sent one player at a time, and only to players within a
 * fixed range.
 */
package ru.lanlevio.bannerloader.manager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

import ru.lanlevio.bannerloader.config.BannerLoaderConfig;
import ru.lanlevio.bannerloader.data.BannerRegion;
import ru.lanlevio.bannerloader.util.RegionShape;

@Mod.EventBusSubscriber(modid = "bannerloader", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class RegionParticleManager {

    /**
     * Holds at most one task per region id, because start calls stop first.
     */
    private static final List<ParticleTask> TASKS = new ArrayList<>();
    /**
     * Counts ticks since the last chest-marker pass. clear resets it, and so does each pass.
     */
    private static int chestParticleTicker = 0;

    private RegionParticleManager() {
    }

    public static void start(ServerLevel level, BannerRegion region) {
        // Убираем старую задачу для этого региона, если есть
        stop(region);

        // Config seconds times 20 ticks per second, so 10 seconds gives 200 ticks.
        int durationTicks = BannerLoaderConfig.PARTICLE_DURATION_SECONDS.get() * 20;

        TASKS.add(new ParticleTask(level, region, durationTicks));
    }

    public static void stop(BannerRegion region) {
        TASKS.removeIf(t -> t.region.getId().equals(region.getId()));
    }

    public static void clear() {
        TASKS.clear();
        chestParticleTicker = 0;
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase is handled, so each server tick runs this once.
        if (event.phase != TickEvent.Phase.END) return;

        // 1. Обрабатываем задачи отрисовки границ регионов
        Iterator<ParticleTask> it = TASKS.iterator();
        while (it.hasNext()) {
            ParticleTask task = it.next();
            task.remainingTicks--;

            // The count drops before this check. A 200-tick task draws at 195, 190, down to 5 (39
            // times) and is removed at 0. A duration of 0 or less is removed on its first tick
            // without drawing.
            if (task.remainingTicks <= 0) {
                it.remove();
                continue;
            }

            // Спавним частицы каждые 5 тиков
            if (task.remainingTicks % 5 == 0) {
                drawRegionBorder(task.level, task.region);
            }
        }

        // 2. Автоматически рисуем частицы над всеми сундуками сбора (раз в секунду)
        chestParticleTicker++;
        if (chestParticleTicker >= 20) {
            chestParticleTicker = 0;
            drawCollectionChestParticles();
        }
    }

    /**
     * Рисует границы региона.
     * Для каждого чанка проверяем каждую из 4 сторон — если сосед на этой
     * стороне НЕ принадлежит региону, рисуем линию.
     */
    private static void drawRegionBorder(ServerLevel level, BannerRegion region) {
        // Uses the chunk set from RegionShape for this banner position and level. The outline is
        // drawn half a block above the banner's height.
        List<ChunkPos> chunks = RegionShape.getChunks(region.getBannerPos(), region.getLevel());
        double y = region.getBannerPos().m_123342_() + 0.5;

        for (ChunkPos cp : chunks) {
            drawChunkSides(level, chunks, cp, y);
        }
    }

    /**
     * Для одного чанка рисуем только те стороны, где сосед отсутствует в регионе.
     */
    private static void drawChunkSides(ServerLevel level, List<ChunkPos> chunks, ChunkPos cp, double y) {
        int minX = cp.m_45604_();
        int maxX = cp.m_45608_();
        int minZ = cp.m_45605_();
        int maxZ = cp.m_45609_();

        // Северная сторона (z-1): рисуем, если сев=нет в регионе
        if (!containsChunk(chunks, cp.f_45578_, cp.f_45579_ - 1)) {
            // With a step of 2, a particle goes at every other block from minX. The 0.05 and 0.95
            // offsets keep each line just inside the edge blocks.
            for (int x = minX; x <= maxX; x += 2) {
                spawnBorderParticle(level, x + 0.5, y, minZ + 0.05);
            }
        }
        // Южная сторона (z+1): рисуем, если юж=нет в регионе
        if (!containsChunk(chunks, cp.f_45578_, cp.f_45579_ + 1)) {
            for (int x = minX; x <= maxX; x += 2) {
                spawnBorderParticle(level, x + 0.5, y, maxZ + 0.95);
            }
        }
        // Западная сторона (x-1): рисуем, если зап=нет в регионе
        if (!containsChunk(chunks, cp.f_45578_ - 1, cp.f_45579_)) {
            for (int z = minZ; z <= maxZ; z += 2) {
                spawnBorderParticle(level, minX + 0.05, y, z + 0.5);
            }
        }
        // Восточная сторона (x+1): рисуем, если вост=нет в регионе
        if (!containsChunk(chunks, cp.f_45578_ + 1, cp.f_45579_)) {
            for (int z = minZ; z <= maxZ; z += 2) {
                spawnBorderParticle(level, maxX + 0.95, y, z + 0.5);
            }
        }
    }

    /**
     * Compares raw chunk coordinates in a linear scan, and runs four times per chunk on every
     * draw.
     */
    private static boolean containsChunk(List<ChunkPos> chunks, int cx, int cz) {
        for (ChunkPos cp : chunks) {
            if (cp.f_45578_ == cx && cp.f_45579_ == cz) return true;
        }
        return false;
    }

    private static void spawnBorderParticle(ServerLevel level, double x, double y, double z) {
        // Спавним только для ближайших игроков
        for (ServerPlayer player : level.m_6907_()) {
            // The threshold is 256 squared (65536); a player past it gets nothing from this call.
            if (player.m_20275_(x, y, z) > 256.0 * 256.0) continue;
            level.m_8624_(player, ParticleTypes.f_123748_, true, x, y, z, 1, 0.0, 0.0, 0.0, 0.0);
        }
    }

    /**
     * Автоматически спавнит частицы над всеми сундуками сбора (BR)
     * для каждого зарегистрированного региона.
     */
    private static void drawCollectionChestParticles() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // Returns without drawing when there is no current server.
        if (server == null) return;

        // Settlements live in the overworld, so only its chests are drawn.
        ServerLevel level = server.m_129783_();
        for (BannerRegion region : BannerManager.getRegions()) {
            BlockPos chestPos = region.getBannerPos();
            // A region that fails this check is skipped this pass and tried again a second later.
            if (!level.m_46749_(chestPos)) continue;

            spawnChestParticles(level, chestPos);
        }
    }

    private static void spawnChestParticles(ServerLevel level, BlockPos chestPos) {
        double cx = chestPos.m_123341_() + 0.5;
        // The 0.5 offsets center the marker over the block, and 1.15 puts it just above the top
        // face.
        double cy = chestPos.m_123342_() + 1.15;
        double cz = chestPos.m_123343_() + 0.5;

        for (ServerPlayer player : level.m_6907_()) {
            // A tighter range than for borders: 64 squared, or 4096.
            if (player.m_20275_(cx, cy, cz) > 64.0 * 64.0) continue;
            level.m_8624_(player, ParticleTypes.f_123748_, true, cx, cy, cz, 3, 0.3, 0.15, 0.3, 0.0);
        }
    }

    /**
     * The level given to start is stored here and later used for drawing, and remainingTicks is
     * its only mutable field.
     */
    private static final class ParticleTask {
        private final ServerLevel level;
        private final BannerRegion region;
        private int remainingTicks;

        private ParticleTask(ServerLevel level, BannerRegion region, int remainingTicks) {
            this.level = level;
            this.region = region;
            this.remainingTicks = remainingTicks;
        }
    }

    /**
     * Also counts tasks that will expire on the next tick.
     */
    public static int getTaskCount() {
        return TASKS.size();
    }
}
