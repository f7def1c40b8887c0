/*
 * Restarts jukeboxes when they become powered and, while a powered lever is beside a powered
 * jukebox, restarts them again every REPEAT_DELAY. Neighbor-notify events check the notified block
 * and each notified side, and key every jukebox found by dimension and position. poweredJukeboxes
 * records which jukeboxes were already seen powered, so a restart happens only on the change to
 * powered. leverJukeboxes holds the next restart time for lever-backed jukeboxes. At the end of
 * each server tick, expired entries are dropped and due jukeboxes are restarted and rescheduled.
 */
package com.example.examplemod;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.JukeboxBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class JukeboxRedstoneHandler {
    private static final long REPEAT_DELAY = 144000L; // Equivalent to 2 hours in real-time.

    /**
     * Values are deadlines in the units returned by m_46467_.
     */
    private final Map<TrackedJukebox, Long> leverJukeboxes = new HashMap<>();
    private final Set<TrackedJukebox> poweredJukeboxes = new HashSet<>();

    @SubscribeEvent
    public void onNeighborNotify(BlockEvent.NeighborNotifyEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        BlockPos pos = event.getPos();
        // The jukebox may be the notifying block or any notified neighbour, so all of them are
        // checked.
        checkPosition(level, pos);
        for (Direction direction : event.getNotifiedSides()) {
            checkPosition(level, pos.m_121945_(direction));
        }
    }

    private void checkPosition(ServerLevel level, BlockPos pos) {
        BlockEntity blockEntity = level.m_7702_(pos);
        if (!(blockEntity instanceof JukeboxBlockEntity jukebox)) {
            return;
        }

        // Record equality on dimension and position makes repeated events for one jukebox hit the
        // same map and set entries.
        TrackedJukebox tracked = new TrackedJukebox(level.m_46472_(), pos.m_7949_());
        boolean powered = level.m_276867_(pos);

        if (powered) {
            // Only the first powered sighting restarts; further notifications while still powered
            // do not.
            if (!poweredJukeboxes.contains(tracked)) {
                poweredJukeboxes.add(tracked);
                restartJukebox(jukebox);
            }

            if (hasPoweredLeverNearby(level, pos)) {
                // putIfAbsent keeps an existing deadline, so a notify at time T+100 leaves a
                // deadline of T+144000 unchanged.
                leverJukeboxes.putIfAbsent(tracked, level.m_46467_() + REPEAT_DELAY);
            }
        } else {
            // Clearing both collections means the next power-up restarts immediately and schedules
            // afresh.
            poweredJukeboxes.remove(tracked);
            leverJukeboxes.remove(tracked);
        }
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return;
        }

        // An explicit iterator lets entries be removed mid-loop without a
        // ConcurrentModificationException.
        Iterator<Map.Entry<TrackedJukebox, Long>> iterator = leverJukeboxes.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<TrackedJukebox, Long> entry = iterator.next();
            TrackedJukebox tracked = entry.getKey();
            ServerLevel level = server.m_129880_(tracked.dimension());

            if (level == null) {
                iterator.remove();
                poweredJukeboxes.remove(tracked);
                continue;
            }

            BlockPos pos = tracked.pos();
            // The entry is kept with its old deadline, so an overdue jukebox restarts on the first
            // tick this check passes.
            if (!level.m_46749_(pos)) {
                continue;
            }

            BlockEntity blockEntity = level.m_7702_(pos);
            if (!(blockEntity instanceof JukeboxBlockEntity jukebox)) {
                iterator.remove();
                poweredJukeboxes.remove(tracked);
                continue;
            }

            // When only the lever is gone, the jukebox stays in poweredJukeboxes, so no restart
            // happens until power is lost and regained.
            if (!level.m_276867_(pos) || !hasPoweredLeverNearby(level, pos)) {
                iterator.remove();
                if (!level.m_276867_(pos)) {
                    poweredJukeboxes.remove(tracked);
                }
                continue;
            }

            // With a deadline of 144000, time 144000 restarts it and sets the next deadline to
            // 288000.
            if (level.m_46467_() >= entry.getValue()) {
                restartJukebox(jukebox);
                entry.setValue(level.m_46467_() + REPEAT_DELAY);
            }
        }
    }

    private boolean hasPoweredLeverNearby(ServerLevel level, BlockPos jukeboxPos) {
        // Checks all six adjacent blocks.
        for (Direction direction : Direction.values()) {
            BlockPos leverPos = jukeboxPos.m_121945_(direction);
            BlockState state = level.m_8055_(leverPos);
            if (state.m_60734_() instanceof LeverBlock && state.m_61143_(LeverBlock.f_54622_)) {
                return true;
            }
        }
        return false;
    }

    private void restartJukebox(JukeboxBlockEntity jukebox) {
        if (jukebox.m_272036_().m_41619_()) {
            return;
        }
        jukebox.m_271687_();
        jukebox.m_6596_();
    }

    private record TrackedJukebox(ResourceKey<Level> dimension, BlockPos pos) {
    }
}
