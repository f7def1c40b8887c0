// Stand-in for Forge's ModList: the mods the loader loaded, plus minecraft and forge.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

public final class ModList {
    private ModList() {
    }

    public static ModList get() {
        return new ModList();
    }

    public List<ModInfo> getMods() {
        List<ModInfo> mods = new ArrayList<>(List.of(new ModInfo("minecraft"), new ModInfo("forge")));
        ModLoader.LOADED.forEach(id -> mods.add(new ModInfo(id)));
        return mods;
    }

    public record ModInfo(String getModId) {
    }
}
