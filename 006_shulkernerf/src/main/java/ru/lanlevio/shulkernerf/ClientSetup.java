/*
 * On the client only, listens for the mod-bus setup event and, through enqueueWork, binds
 * SHULKER_MENU to a ShulkerScreen constructor reference.
 */
package ru.lanlevio.shulkernerf;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Client only: shows ShulkerScreen when the server opens a SHULKER_MENU.
 */
@Mod.EventBusSubscriber(modid = ShulkerNerf.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientSetup {
    /**
     * Never instantiated; only the static handler is used.
     */
    private ClientSetup() {
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork runs the registration on the main thread after the parallel setup work, and
        // SHULKER_MENU.get() must already resolve by then.
        event.enqueueWork(() -> MenuScreens.m_96206_(ModMenus.SHULKER_MENU.get(), ShulkerScreen::new));
    }
}
