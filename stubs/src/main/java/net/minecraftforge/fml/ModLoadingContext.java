// Stand-in for Forge's ModLoadingContext: the configs each mod registered, by mod id.
package net.minecraftforge.fml;

import java.util.HashMap;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public final class ModLoadingContext {
    public static final Map<String, ForgeConfigSpec> CONFIGS = new HashMap<>();
    private final String modId = ModLoader.currentModId;

    public static ModLoadingContext get() {
        return new ModLoadingContext();
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        CONFIGS.put(modId, spec);
    }
}
