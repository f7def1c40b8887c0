/*
 * Mod entry class registered under MOD_ID, which also prefixes the saved-data name; its
 * constructor only logs a load message through LOGGER.
 */
package com.lanlevio.extendingdropper;

import com.mojang.logging.LogUtils;

import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

/**
 * Главный класс мода.
 */
@Mod(ExtendingDropperMod.MOD_ID)
public class ExtendingDropperMod {
    public static final String MOD_ID = "extendingdropper";
    public static final Logger LOGGER = LogUtils.getLogger();

    public ExtendingDropperMod() {
        LOGGER.info("Extending Dropper загружен!");
    }
}
