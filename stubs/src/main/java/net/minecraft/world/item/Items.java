// Stand-in for Minecraft's Items: the items the mods and their runs use. Names the mods call are the
// host's; the others are readable.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Registers each item as a plain Item in the stub's item registry when the class loads, where the
 * game makes the cat disc a RecordItem and milk a MilkBucketItem, and gives the meats food
 * properties.
 */
public final class Items {
    public static final Item MUSIC_DISC_CAT = register("music_disc_cat", new Item(new Item.Properties().stacksTo(1)));
    public static final Item STICK = register("stick", new Item(new Item.Properties()));
    public static final Item f_42009_ = Blocks.CHEST.m_5456_();
    public static final Item f_42413_ = register("coal", new Item(new Item.Properties()));
    public static final Item f_41837_ = register("oak_log", new Item(new Item.Properties()));
    public static final Item f_42405_ = register("hay_block", new Item(new Item.Properties()));
    public static final Item f_42616_ = register("emerald", new Item(new Item.Properties()));
    public static final Item f_42658_ = register("mutton", new Item(new Item.Properties()));
    public static final Item f_41870_ = register("white_wool", new Item(new Item.Properties()));
    public static final Item f_42579_ = register("beef", new Item(new Item.Properties()));
    public static final Item f_42454_ = register("leather", new Item(new Item.Properties()));
    public static final Item f_42455_ = register("milk_bucket", new Item(new Item.Properties().stacksTo(1)));
    public static final Item f_42581_ = register("chicken", new Item(new Item.Properties()));
    public static final Item f_42402_ = register("feather", new Item(new Item.Properties()));
    public static final Item f_42526_ = register("cod", new Item(new Item.Properties()));
    public static final Item f_42527_ = register("salmon", new Item(new Item.Properties()));
    public static final Item f_42485_ = register("porkchop", new Item(new Item.Properties()));

    private Items() {
    }

    private static Item register(String id, Item item) {
        return ForgeRegistries.ITEMS.register(id, item);
    }
}
