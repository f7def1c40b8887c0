// Stand-in for a Forge registry: values by id and ids by value.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> {
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new HashMap<>();

    /**
     * Returns the value and never locks, where Forge's register returns nothing and rejects a
     * frozen registry.
     */
    public <T extends V> T register(String id, T value) {
        byId.put(new ResourceLocation(id), value);
        byValue.put(value, new ResourceLocation(id));
        return value;
    }

    public V getValue(ResourceLocation id) {
        return byId.get(id);
    }

    public ResourceLocation getKey(V value) {
        return byValue.get(value);
    }

    public ResourceLocation m_7981_(V value) {
        return getKey(value);
    }
}
