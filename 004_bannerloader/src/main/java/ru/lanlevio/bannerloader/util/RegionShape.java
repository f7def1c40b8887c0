/*
 * Maps a level to a square of chunks centred on the chest's chunk. Levels 1 to 3 give radii 1 to 3
 * and a worker limit; getChunks lists the square and contains tests one position against it. Any
 * other level gives no chunks, no match and a limit of zero.
 */
package ru.lanlevio.bannerloader.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;

public final class RegionShape {
    private RegionShape() {
    }

    public static List<ChunkPos> getChunks(BlockPos chestPos, int level) {
        ChunkPos center = new ChunkPos(chestPos);
        int radius = getChunkRadius(level);

        // A negative radius marks an unsupported level, so callers get an empty list.
        if (radius < 0) return Collections.emptyList();

        List<ChunkPos> chunks = new ArrayList<>();

        // The side is 2*radius+1, so level 2 yields 5*5 = 25 chunks.
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                chunks.add(new ChunkPos(center.f_45578_ + dx, center.f_45579_ + dz));
            }
        }

        return chunks;
    }

    public static int getChunkRadius(int level) {
        return switch (level) {
            case 1 -> 1;
            case 2 -> 2;
            case 3 -> 3;
            default -> -1;
        };
    }

    public static int getWorkerLimit(int level) {
        return switch (level) {
            case 1 -> 7;
            case 2 -> 10;
            case 3 -> 15;
            default -> 0;
        };
    }

    public static boolean contains(BlockPos chestPos, int level, BlockPos targetPos) {
        ChunkPos center = new ChunkPos(chestPos);
        ChunkPos target = new ChunkPos(targetPos);
        int radius = getChunkRadius(level);

        if (radius < 0) return false;

        // Same square as getChunks: a target two chunks off on either axis matches only at level 2
        // or 3.
        return Math.abs(target.f_45578_ - center.f_45578_) <= radius
                && Math.abs(target.f_45579_ - center.f_45579_) <= radius;
    }
}
