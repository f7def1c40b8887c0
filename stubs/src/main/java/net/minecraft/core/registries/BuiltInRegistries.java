// Stand-in for Minecraft's BuiltInRegistries: the same registries Forge wraps.
package net.minecraft.core.registries;

import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

public final class BuiltInRegistries {
    public static final ForgeRegistry<EntityType<?>> f_256780_ = ForgeRegistries.ENTITY_TYPES;

    private BuiltInRegistries() {
    }
}
