/*
 * Runs one scripted session from main: it loads client mods, starts a server, joins a client as
 * Steve, then places a shulker box holding stone and dirt and gives the player planks and a
 * shulker box. Each later step acts through the server player or the open menu and prints the
 * outcome, covering slot stacks, recorded draw calls and the box's openCount. The menu steps rely
 * on the first right click having opened the menu.
 */
package examples;

import java.nio.file.Files;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/** shulkernerf: right-clicking a shulker box opens a 7-slot menu and its one-row screen. */
public final class ShulkerExample {
    public static void main(String[] args) throws Exception {
        System.out.println("mods loaded: " + ModLoader.loadMods(Dist.CLIENT).keySet());
        MinecraftServer server = new MinecraftServer().start();
        Minecraft client = new Minecraft(Files.createTempDirectory("client").toFile());
        ServerPlayer player = client.join(server, "Steve");
        BlockPos pos = new BlockPos(0, 64, 0);
        server.m_129783_().m_46597_(pos, Blocks.SHULKER_BOX.m_49966_());
        // The cast fails with ClassCastException unless the placement above left a shulker box
        // entity at pos.
        ShulkerBoxBlockEntity box = (ShulkerBoxBlockEntity) server.m_129783_().m_7702_(pos);
        box.m_6836_(0, new ItemStack(Blocks.STONE, 10));
        box.m_6836_(3, new ItemStack(Blocks.DIRT, 5));
        Inventory inventory = player.getInventory();
        inventory.m_6836_(0, new ItemStack(Blocks.OAK_PLANKS, 20));
        inventory.m_6836_(1, new ItemStack(Blocks.SHULKER_BOX, 1));

        System.out.println("right click: " + player.rightClickBlock(pos) + ", box opened by " + box.openCount);
        AbstractContainerMenu menu = player.containerMenu;
        System.out.println("server menu " + menu.getClass().getSimpleName() + " with " + menu.f_38839_.size()
                + " slots; shulker slots: " + menu.f_38839_.subList(0, 7).stream().map(s -> s.m_7993_()).toList());
        GuiGraphics graphics = new GuiGraphics();
        // f_91080_ is the client's current screen and is dereferenced here, so the right click
        // must have opened a screen on the client too.
        client.f_91080_.m_88315_(graphics, 0, 0, 0);
        System.out.println("client screen " + client.f_91080_.getClass().getSimpleName() + " drew " + graphics.strings);
        graphics.blits.forEach(blit -> System.out.println("    blit " + blit));
        graphics.fills.forEach(fill -> System.out.println("    fill " + fill));

        menu.shiftClick(player, 0);
        System.out.println("shift-click shulker slot 0: box " + box + ", hotbar end " + inventory.m_8020_(8));
        // The printed labels give index 34 as hotbar slot 0 and 35 as hotbar slot 1.
        menu.shiftClick(player, 34);
        System.out.println("shift-click the planks in hotbar slot 0: box " + box);
        menu.shiftClick(player, 35);
        System.out.println("shift-click the shulker box in hotbar slot 1: still in hotbar " + inventory.m_8020_(1));
        menu.m_6877_(player);
        System.out.println("menu closed, box opened by " + box.openCount);

        player.sneaking = true;
        // Cleared so the print shows only what this click opened; the print calls getClass on it,
        // so this case expects a menu.
        player.containerMenu = null;
        System.out.println("sneaking right click, hands empty: " + player.rightClickBlock(pos) + ", menu opened: "
                + player.containerMenu.getClass().getSimpleName());
        player.containerMenu = null;
        // Here no menu is expected, and string concatenation prints a null containerMenu as null.
        player.mainHand = new ItemStack(Blocks.STONE, 1);
        System.out.println("sneaking right click holding stone: " + player.rightClickBlock(pos) + ", menu opened: "
                + player.containerMenu + " (left to vanilla)");
    }
}
