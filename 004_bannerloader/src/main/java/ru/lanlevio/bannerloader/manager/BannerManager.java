/*
 * Keeps one static, process-wide list of banner regions and lets callers create, add, remove and
 * look up regions by banner position or by name. All changes go through the static methods, since
 * getRegions hands out only a read-only view of the list. New regions get a random UUID. Loaded
 * regions are filtered so no two regions share a name, ignoring case, or a banner position.
 */
package ru.lanlevio.bannerloader.manager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import ru.lanlevio.bannerloader.data.BannerRegion;

public class BannerManager {

    private static final List<BannerRegion> REGIONS = new ArrayList<>();

    private BannerManager() {
    }

    public static List<BannerRegion> getRegions() {
        // The view wraps the live list rather than copying it, so callers see later additions and
        // removals.
        return Collections.unmodifiableList(REGIONS);
    }

    public static BannerRegion createRegion(ServerLevel level, String name, BlockPos chestPos, int bLevel) {
        BannerRegion region = new BannerRegion(UUID.randomUUID(), name, chestPos.m_7949_(), bLevel);
        // Unlike addLoadedRegion, this adds without checking name or position.
        REGIONS.add(region);
        return region;
    }

    /**
     * Добавляет загруженный регион, если нет региона с тем же именем или позицией.
     */
    public static void addLoadedRegion(BannerRegion region) {
        // Name matching ignores case, so a loaded "Base" is silently dropped when "base" already
        // exists.
        if (findByName(region.getName()) == null && findByBannerPos(region.getBannerPos()) == null) {
            REGIONS.add(region);
        }
    }

    public static void removeRegion(BannerRegion region) {
        REGIONS.remove(region);
    }

    /**
     * Удаляет регион по позиции баннера.
     */
    public static void removeByBannerPos(BlockPos pos) {
        // Removes every region at that position, not only the first.
        REGIONS.removeIf(r -> r.getBannerPos().equals(pos));
    }

    /**
     * Очищает все регионы.
     */
    public static void clearAll() {
        REGIONS.clear();
    }

    /**
     * Linear scan in insertion order, returning the first match or null.
     */
    public static BannerRegion findByBannerPos(BlockPos pos) {
        for (BannerRegion region : REGIONS) {
            if (region.getBannerPos().equals(pos)) {
                return region;
            }
        }
        return null;
    }

    public static BannerRegion findByName(String name) {
        for (BannerRegion region : REGIONS) {
            if (region.getName().equalsIgnoreCase(name)) {
                return region;
            }
        }
        return null;
    }

    public static boolean nameExists(String name) {
        return findByName(name) != null;
    }
}
