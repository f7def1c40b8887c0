/*
 * Drives a simulated server and client with a shulker box placed at POS to check the mod's
 * replacement menu. The tests cover opening by right click, the 7 box slots plus 36 player slots,
 * shift-click in both directions, refusing shulker boxes and moves into a full box, the validity
 * check after removal, and the screen's drawing. Each test gets a fresh server, client, player and
 * box from start(). open() asserts CONSUME before casting the player's menu, so a failed open
 * shows up as a wrong result rather than a cast error.
 */
package ru.lanlevio.shulkernerf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ShulkerNerfTest {
    private static final BlockPos POS = new BlockPos(0, 64, 0);

    private MinecraftServer server;
    private Minecraft client;
    private ServerPlayer player;
    private ShulkerBoxBlockEntity box;

    @BeforeEach
    void start() {
        ModLoader.loadMods(Dist.CLIENT);
        server = new MinecraftServer().start();
        client = new Minecraft(new File("target"));
        player = client.join(server, "Steve");
        server.m_129783_().m_46597_(POS, Blocks.SHULKER_BOX.m_49966_());
        box = (ShulkerBoxBlockEntity) server.m_129783_().m_7702_(POS);
    }

    /**
     * Right-clicks POS and returns the player's open menu; the cast fails if anything other than a
     * ShulkerMenu was opened.
     */
    private ShulkerMenu open() {
        assertEquals(InteractionResult.CONSUME, player.rightClickBlock(POS));
        return (ShulkerMenu) player.containerMenu;
    }

    @Test
    void rightClickOpensTheSevenSlotMenuUnlessSneakingWithAnItem() {
        ShulkerMenu menu = open();
        // The 7 box slots come first, then 36 player slots, so box indexes are 0 to 6 and player
        // slots start at 7.
        assertEquals(7 + 36, menu.f_38839_.size());
        assertEquals(1, box.openCount);
        assertInstanceOf(ShulkerScreen.class, client.f_91080_, "the client shows the registered screen");

        player.sneaking = true;
        // Cleared so that the next open() can pass only by opening the menu afresh.
        player.containerMenu = null;
        assertInstanceOf(ShulkerMenu.class, open(), "sneaking with both hands empty");
        player.containerMenu = null;
        // An item in the off hand alone is enough for sneaking to turn the right click into PASS.
        player.offHand = new ItemStack(Blocks.STONE);
        assertEquals(InteractionResult.PASS, player.rightClickBlock(POS));
        assertNull(player.containerMenu);
    }

    @Test
    void shiftClickMovesBetweenBoxAndInventory() {
        // Worked numbers: the 10 stone from box slot 0 first top up the 60 in inventory slot 8 to
        // 64, using 4. Slot 8 is then taken, so the other 6 go to slot 7, the next empty slot
        // counting down from the hotbar's end.
        box.m_6836_(0, new ItemStack(Blocks.STONE, 10));
        Inventory inventory = player.getInventory();
        inventory.m_6836_(8, new ItemStack(Blocks.STONE, 60));
        inventory.m_6836_(0, new ItemStack(Blocks.DIRT, 5));
        ShulkerMenu menu = open();

        menu.shiftClick(player, 0);
        assertTrue(box.m_8020_(0).m_41619_());
        assertEquals(64, inventory.m_8020_(8).m_41613_(), "merges into the matching stack first");
        assertEquals(6, inventory.m_8020_(7).m_41613_(), "then fills from the hotbar end");

        // Menu index 7 + 27 is inventory slot 0, because the menu lists the 27 main slots before
        // the hotbar; its 5 dirt go into the emptied box slot 0.
        menu.shiftClick(player, 7 + 27);
        assertEquals(5, box.m_8020_(0).m_41613_());
        assertTrue(inventory.m_8020_(0).m_41619_());
    }

    @Test
    void shulkerBoxesAndFullBoxRefuseShiftClick() {
        Inventory inventory = player.getInventory();
        inventory.m_6836_(0, new ItemStack(Blocks.SHULKER_BOX, 1));
        inventory.m_6836_(1, new ItemStack(Blocks.DIRT, 3));
        ShulkerMenu menu = open();

        // Index 7 + 27 holds the shulker box from inventory slot 0, which has to stay where it is.
        menu.shiftClick(player, 7 + 27);
        assertEquals(1, inventory.m_8020_(0).m_41613_(), "a shulker box is refused");

        // All seven box slots full of 64 stone leave no room, and dirt cannot merge with stone.
        for (int slot = 0; slot < 7; slot++) {
            box.m_6836_(slot, new ItemStack(Blocks.STONE, 64));
        }
        menu.shiftClick(player, 7 + 28);
        assertEquals(3, inventory.m_8020_(1).m_41613_(), "nothing moves into a full box");
    }

    @Test
    void closingAndRemovingReachTheBox() {
        ShulkerMenu menu = open();
        assertTrue(menu.m_6875_(player));
        // After the block at POS is removed, the same check on the menu flips from true to false,
        // and the call on the menu after that brings the box's openCount back to 0.
        server.m_129783_().m_7471_(POS, false);
        assertFalse(menu.m_6875_(player));
        menu.m_6877_(player);
        assertEquals(0, box.openCount);
    }

    @Test
    void screenDrawsOneRowAndPaintsOverTheSpareSlots() {
        open();
        GuiGraphics graphics = new GuiGraphics();
        client.f_91080_.m_88315_(graphics, 0, 0, 0);
        // The 176 by 132 panel is centred in a 427 by 240 window: x = 251 / 2 = 125 with integer
        // division, and y = 108 / 2 = 54.
        int x = (427 - 176) / 2;
        int y = (240 - 132) / 2;
        assertEquals(2, graphics.blits.size());
        // The panel is drawn in two pieces from the texture, the top 35 rows and then rows from
        // 126 placed right under them, so the texture rows between are skipped.
        assertTrue(graphics.blits.get(0).endsWith("at " + x + "," + y + " from 0,0 size 176x35"));
        assertTrue(graphics.blits.get(1).endsWith("at " + x + "," + (y + 35) + " from 0,126 size 176x96"));
        // The fill spans x+133 to x+169 on the slot row, 36 pixels, or two 18-pixel slots: a
        // nine-slot row starting at 7 minus the seven used, since 7 + 7 * 18 = 133.
        assertEquals(java.util.List.of((x + 133) + "," + (y + 17) + " to " + (x + 169) + "," + (y + 35)
                + " colour ffc6c6c6"), graphics.fills);
        assertEquals(java.util.List.of("Shulker Box", "Inventory"), graphics.strings);
    }
}
