/*
 * Registers a single menu type, the one behind ShulkerMenu, in a deferred register keyed to the
 * mod id. The register takes effect once it is attached to the mod event bus.
 */
package ru.lanlevio.shulkernerf;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModMenus {
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, ShulkerNerf.MOD_ID);

    /**
     * The client-side factory builds the menu through ShulkerMenu's buffer constructor. The entry
     * can only be resolved after ShulkerNerf has attached MENUS to the bus.
     */
    public static final RegistryObject<MenuType<ShulkerMenu>> SHULKER_MENU = MENUS.register(
            "shulker_menu",
            () -> IForgeMenuType.create(ShulkerMenu::new)
    );

    private ModMenus() {
    }
}
