// Stand-in for Minecraft's Blocks: the blocks the mods and their runs use, registered with their
// item forms. Names the mods call are the host's; the others are readable.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.JukeboxBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public final class Blocks {
    /**
     * Only air and fire are replaceable here, and air gets no item, whereas Minecraft gives air
     * its own item.
     */
    public static final Block AIR = replaceable(ForgeRegistries.BLOCKS.register("air", new Block()));
    public static final Block f_50083_ = replaceable(ForgeRegistries.BLOCKS.register("fire", new Block()));
    public static final Block STONE = register("stone", new Block());
    public static final Block DIRT = register("dirt", new Block());
    public static final Block OAK_PLANKS = register("oak_planks", new Block());
    public static final Block DROPPER = register("dropper", new DropperBlock());
    public static final Block LEVER = register("lever", new LeverBlock());
    public static final Block REDSTONE_BLOCK = register("redstone_block", new Block() {
        @Override
        public boolean isSignalSource(BlockState state) {
            return true;
        }
    });
    public static final Block SHULKER_BOX = register("shulker_box", new ShulkerBoxBlock());
    public static final Block RED_BED = register("red_bed", new BedBlock());
    /**
     * Chests side by side never join into a double chest here, as they do in Minecraft.
     */
    public static final Block CHEST = register("chest", new Block() {
        @Override
        public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
            return new ChestBlockEntity(pos, state);
        }
    });
    public static final Block BARREL = register("barrel", new Block() {
        @Override
        public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
            return new BarrelBlockEntity(pos, state);
        }
    });
    public static final Block JUKEBOX = register("jukebox", new Block() {
        @Override
        public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
            return new JukeboxBlockEntity(pos, state);
        }
    });

    private Blocks() {
    }

    private static Block replaceable(Block block) {
        block.replaceable = true;
        return block;
    }

    public static Block register(String id, Block block) {
        ForgeRegistries.BLOCKS.register(id, block);
        block.item = ForgeRegistries.ITEMS.register(id, new BlockItem(block, new Item.Properties()));
        return block;
    }
}
