/*
 * The mod entry point attaches the menu register to the mod event bus on construction, so the
 * shulker menu type gets registered.
 */
package ru.lanlevio.shulkernerf;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(ShulkerNerf.MOD_ID)
public final class ShulkerNerf {
    public static final String MOD_ID = "shulkernerf";

    public ShulkerNerf() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModMenus.MENUS.register(modEventBus);
    }
}
