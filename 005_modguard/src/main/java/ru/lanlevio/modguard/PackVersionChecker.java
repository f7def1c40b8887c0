/*
 * Server-side timeout for the pack-version handshake. onLogin records a deadline for each player
 * UUID. A PackVersionPacket removes the entry through verify, and logout also removes it.
 * onServerTick passes updateMessage() to player.f_8906_.m_9942_ for any entry whose deadline has
 * passed. A wrong version gets the same message at once.
 */
package ru.lanlevio.modguard;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class PackVersionChecker {

    /**
     * Maps a player UUID to the serverTicks value at which that player times out. verify also
     * writes it, and PackVersionPacket runs verify through enqueueWork.
     */
    private static final Map<UUID, Integer> pending = new HashMap<>();

    private static int serverTicks = 0;

    private static final int TIMEOUT_TICKS = 100;

    private static Component updateMessage() {
        return Component.m_237113_(
                "§6BLOCKREALM\n\n"
                        + "§cТРЕБУЕТСЯ ОБНОВЛЕНИЕ СБОРКИ\n\n"
                        + "§7Для подключения необходима сборка:\n"
                        + "§e" + ModGuard.PACK_VERSION
                        + "\n\n§7Скачайте обновление:\n"
                        + "§bblockrealm.example"
        );
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Example: a login when serverTicks is 500 stores 600. The entry expires on the END tick
        // that raises serverTicks to 600, 100 ticks later.
        pending.put(player.m_20148_(), serverTicks + TIMEOUT_TICKS);
    }

    public static void verify(ServerPlayer player, String version) {
        if (!ModGuard.PACK_VERSION.equals(version)) {
            pending.remove(player.m_20148_());

            player.f_8906_.m_9942_(updateMessage());
            return;
        }

        pending.remove(player.m_20148_());
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        serverTicks++;

        if (pending.isEmpty()) {
            return;
        }

        Iterator<Map.Entry<UUID, Integer>> iterator = pending.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<UUID, Integer> entry = iterator.next();

            if (serverTicks < entry.getValue()) {
                continue;
            }

            ServerPlayer player = event.getServer()
                    .m_6846_()
                    .m_11259_(entry.getKey());

            // Removal goes through the iterator to avoid a ConcurrentModificationException. The
            // entry is removed even when the player lookup returns null, so each entry is handled
            // only once.
            iterator.remove();

            if (player != null) {
                player.f_8906_.m_9942_(updateMessage());
            }
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        pending.remove(player.m_20148_());
    }
}
