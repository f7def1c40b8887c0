/*
 * Entry point that Forge constructs for the mod id in MOD_ID. Its constructor registers
 * BannerLoaderConfig.SPEC as a SERVER config and prints a load message to standard output.
 */
package ru.lanlevio.bannerloader;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

import ru.lanlevio.bannerloader.config.BannerLoaderConfig;

@Mod(BannerLoaderMod.MOD_ID)
public class BannerLoaderMod {

    public static final String MOD_ID = "bannerloader";

    public BannerLoaderMod() {
        // Регистрируем конфигурационный файл
        ModLoadingContext.get().registerConfig(
                ModConfig.Type.SERVER,
                BannerLoaderConfig.SPEC
        );

        System.out.println("[BannerLoader] Мод загружен!");
    }
}
