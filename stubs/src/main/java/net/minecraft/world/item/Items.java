// Stand-in for Minecraft's Items: the items the mods and their runs use. Names the mods call are the
// host's; the others are readable.
package net.minecraft.world.item;

import net.minecraftforge.registries.ForgeRegistries;

public final class Items {
    public static final Item MUSIC_DISC_CAT = register("music_disc_cat", new Item(new Item.Properties().stacksTo(1)));
    public static final Item STICK = register("stick", new Item(new Item.Properties()));

    private Items() {
    }

    private static Item register(String id, Item item) {
        return ForgeRegistries.ITEMS.register(id, item);
    }
}
