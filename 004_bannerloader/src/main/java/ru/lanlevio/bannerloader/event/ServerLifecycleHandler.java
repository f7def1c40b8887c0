/*
 * Ties settlement state to the server's life: on start it loads the saved regions into
 * BannerManager and starts particles in the overworld for each one, and on stop it clears the
 * particle, tick and region state.
 */
package ru.lanlevio.bannerloader.event;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import ru.lanlevio.bannerloader.data.BannerRegion;
import ru.lanlevio.bannerloader.data.BannerSavedData;
import ru.lanlevio.bannerloader.manager.BannerManager;
import ru.lanlevio.bannerloader.manager.RegionParticleManager;
import ru.lanlevio.bannerloader.manager.RegionTickManager;

@Mod.EventBusSubscriber(modid = "bannerloader", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ServerLifecycleHandler {

    private ServerLifecycleHandler() {
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        MinecraftServer server = event.getServer();
        ServerLevel level = server.m_129783_();

        // Loading the saved data repopulates BannerManager
        BannerSavedData.get(level);

        // Particles start in the overworld for every region, since a region stores no level of its
        // own.
        for (BannerRegion region : BannerManager.getRegions()) {
            RegionParticleManager.start(level, region);
        }

        System.out.println("[BannerLoader] Восстановлено поселений: " + BannerManager.getRegions().size());
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Clearing all three keeps a later start in the same process from seeing regions or tick
        // state left over from the previous world.
        RegionParticleManager.clear();
        RegionTickManager.reset();
        BannerManager.clearAll();
    }
}
