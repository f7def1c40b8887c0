/*
 * Declares the mod's entity types through a deferred register, which SiegeMachines attaches to the
 * mod event bus. It holds one type, giant_arrow, built from GiantArrow's constructor in the MISC
 * category.
 */
package ru.calvazo.siegemachines.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import ru.calvazo.siegemachines.SiegeMachines;
import ru.calvazo.siegemachines.entity.projectile.GiantArrow;

public final class ModEntityTypes {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, SiegeMachines.MOD_ID);

    /**
     * The supplier runs only when the register fires during loading, so GIANT_ARROW.get() can be
     * used only after mods have loaded, as the tests do.
     */
    public static final RegistryObject<EntityType<GiantArrow>> GIANT_ARROW = ENTITY_TYPES.register("giant_arrow",
            () -> EntityType.Builder.<GiantArrow>m_20704_(GiantArrow::new, MobCategory.MISC)
                    .m_20699_(0.5F, 0.5F)
                    .m_20712_("giant_arrow"));

    private ModEntityTypes() {
    }
}
