// Stand-in for Minecraft's DimensionDataStorage: one instance per name, loaded from and saved to the
// world's save (a map of tags kept across server restarts).
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, CompoundTag> save;
    private final String prefix;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Map<String, CompoundTag> save, String prefix) {
        this.save = save;
        this.prefix = prefix;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) cache.computeIfAbsent(name, key -> save.containsKey(prefix + key)
                ? load.apply(save.get(prefix + key)) : create.get());
    }

    public void save() {
        cache.forEach((name, data) -> {
            if (data.isDirty()) {
                save.put(prefix + name, data.m_7176_(new CompoundTag()));
                data.setDirty(false);
            }
        });
    }
}
