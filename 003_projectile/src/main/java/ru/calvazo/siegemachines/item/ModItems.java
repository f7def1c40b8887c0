/*
 * Holds the mod's item deferred register and its one giant_arrow item, a plain Item with default
 * properties; SiegeMachines attaches ITEMS to the mod event bus so the item exists after loading.
 */
package ru.calvazo.siegemachines.item;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import ru.calvazo.siegemachines.SiegeMachines;

public final class ModItems {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, SiegeMachines.MOD_ID);

    public static final RegistryObject<Item> GIANT_ARROW =
            ITEMS.register("giant_arrow", () -> new Item(new Item.Properties()));

    private ModItems() {
    }
}
