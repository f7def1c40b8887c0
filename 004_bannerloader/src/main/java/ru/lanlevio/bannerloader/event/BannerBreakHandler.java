/*
 * Protects each registered settlement chest in the overworld from being destroyed. A player's
 * break at a registered position is cancelled with a chat notice naming the settlement. An
 * explosion drops registered positions from its block list while the rest of the blast goes ahead.
 * Both handlers look the position up in BannerManager, so only exact chest positions are guarded.
 */
package ru.lanlevio.bannerloader.event;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import ru.lanlevio.bannerloader.data.BannerRegion;
import ru.lanlevio.bannerloader.manager.BannerManager;

@Mod.EventBusSubscriber(modid = "bannerloader", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BannerBreakHandler {

    private BannerBreakHandler() {
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // Regions are tracked only on the server, and their chests stand in the overworld, so
        // client-side events and other levels are ignored.
        if (!(event.getLevel() instanceof ServerLevel level) || level.m_46472_() != Level.OVERWORLD) {
            return;
        }

        BlockPos brokenPos = event.getPos();

        BannerRegion region = BannerManager.findByBannerPos(brokenPos);
        if (region == null) {
            return;
        }

        // The break is cancelled before the player check, so the block is kept even when no server
        // player caused the break.
        event.setCanceled(true);

        if (event.getPlayer() instanceof ServerPlayer player) {
            player.m_213846_(Component.m_237113_(
                    "§cЭтот сундук является сборочным центром поселения §e"
                            + region.getName()
                            + "§c и не может быть разрушен."
            ));
        }
    }

    @SubscribeEvent
    public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
        if (!(event.getLevel() instanceof ServerLevel level) || level.m_46472_() != Level.OVERWORLD) {
            return;
        }

        // Filtering the affected list in place spares only the chests; nearby blocks still
        // explode.
        event.getAffectedBlocks().removeIf(pos -> BannerManager.findByBannerPos(pos) != null);
    }
}
