/*
 * Mod entry point: its constructor takes the mod event bus from the loading context and attaches
 * the item and entity-type deferred registers to it, so their entries get registered during
 * loading.
 */
package ru.calvazo.siegemachines;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import ru.calvazo.siegemachines.entity.ModEntityTypes;
import ru.calvazo.siegemachines.item.ModItems;

@Mod(SiegeMachines.MOD_ID)
public final class SiegeMachines {
    public static final String MOD_ID = "siegemachines";

    public SiegeMachines() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModItems.ITEMS.register(modEventBus);
        ModEntityTypes.ENTITY_TYPES.register(modEventBus);
    }
}
