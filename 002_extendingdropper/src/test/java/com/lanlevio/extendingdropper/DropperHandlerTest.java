/*
 * Checks a dropper that, on each rising lever signal, in turn extends a line of blocks taken from
 * its inventory and then pulls them back. Extending places one block every 16 ticks eastwards, up
 * to five, in slot order, and stops at an obstacle. Retracting removes the farthest block first,
 * leaves blocks that were changed, and waits while the inventory is full. The tests also cover
 * vanilla dispensing of non-block items, state kept across a server restart and separate state for
 * each level. Placement times are read from the ticks on which level.sounds grows.
 */
package com.lanlevio.extendingdropper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DropperBlock;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DropperHandlerTest {
    /**
     * The lever is directly west of a dropper facing east, so every placed block lies at DROPPER
     * plus some distance along EAST.
     */
    private static final BlockPos DROPPER = new BlockPos(0, 64, 0);
    private static final BlockPos LEVER = new BlockPos(-1, 64, 0);

    private MinecraftServer server;
    private ServerLevel level;

    @BeforeEach
    void start() {
        ModLoader.loadMods(Dist.DEDICATED_SERVER);
        server = new MinecraftServer().start();
        level = server.m_129783_();
    }

    private Container dropper(ServerLevel in, ItemStack... stacks) {
        // Facing is forced to EAST through DropperBlock.f_52659_ so that at() can look along one
        // axis, and the lever starts in its default state, which the tests treat as off.
        in.m_46597_(DROPPER, Blocks.DROPPER.m_49966_().m_61124_(DropperBlock.f_52659_, Direction.EAST));
        in.m_46597_(LEVER, Blocks.LEVER.m_49966_());
        Container dropper = (Container) in.m_7702_(DROPPER);
        // Stacks go into slots 0, 1, 2 in argument order, and the slot-order test depends on that.
        for (int i = 0; i < stacks.length; i++) {
            dropper.m_6836_(i, stacks[i]);
        }
        return dropper;
    }

    private void pulse(ServerLevel in) {
        // Writing the lever off and then on gives a rising edge even when it was already on.
        in.m_46597_(LEVER, Blocks.LEVER.m_49966_());
        in.m_46597_(LEVER, Blocks.LEVER.m_49966_().m_61124_(LeverBlock.f_54622_, true));
    }

    /**
     * Distance 1 is the first position a block is placed at.
     */
    private Block at(ServerLevel in, int distance) {
        return in.m_8055_(DROPPER.m_5484_(Direction.EAST, distance)).m_60734_();
    }

    private List<Long> placementTicks(int ticks) {
        List<Long> times = new ArrayList<>();
        // Reads the game time after each single tick in which level.sounds grew, which gives the
        // tick of every placement sound.
        for (int i = 0; i < ticks; i++) {
            int before = level.sounds.size();
            server.tick();
            if (level.sounds.size() > before) {
                times.add(level.m_46467_());
            }
        }
        return times;
    }

    @Test
    void extendsUpToFiveBlocksSixteenTicksApartInSlotOrder() {
        // Registering this sound lets the last assertion check the placement sound by name and
        // position.
        ForgeRegistries.SOUND_EVENTS.register("siegemachines:ram_wheels",
                new SoundEvent(new ResourceLocation("siegemachines:ram_wheels")));
        Container dropper = dropper(level, new ItemStack(Blocks.STONE, 3), new ItemStack(Items.STICK, 2),
                new ItemStack(Blocks.DIRT, 4));
        pulse(level);

        // The first block goes down on tick 1 and each next one 16 ticks later (1, 17, 33, 49,
        // 65), so there are five placements even though nine items are loaded.
        assertEquals(List.of(1L, 17L, 33L, 49L, 65L), placementTicks(100));
        // Sticks are not blocks and are skipped, so the line is three stone then two dirt, and the
        // sixth position stays air.
        assertEquals(List.of(Blocks.STONE, Blocks.STONE, Blocks.STONE, Blocks.DIRT, Blocks.DIRT, Blocks.AIR),
                List.of(at(level, 1), at(level, 2), at(level, 3), at(level, 4), at(level, 5), at(level, 6)));
        // Slot 0 is used up, slot 1 keeps both sticks, and slot 2 keeps 4 - 2 = 2 dirt.
        assertTrue(dropper.m_8020_(0).m_41619_());
        assertEquals(2, dropper.m_8020_(1).m_41613_());
        assertEquals(2, dropper.m_8020_(2).m_41613_());
        assertTrue(level.sounds.get(0).startsWith("siegemachines:ram_wheels at [1, 64, 0]"));
    }

    @Test
    void obstacleEndsTheLineAndTheRestGoesBack() {
        Container dropper = dropper(level, new ItemStack(Blocks.STONE, 5));
        // Planks at distance 3 stop the line after two stones, so 5 - 2 = 3 stone stay in slot 0.
        level.m_46597_(DROPPER.m_5484_(Direction.EAST, 3), Blocks.OAK_PLANKS.m_49966_());
        pulse(level);
        server.tick(100);

        assertEquals(Blocks.STONE, at(level, 2));
        assertEquals(Blocks.AIR, at(level, 4));
        assertEquals(3, dropper.m_8020_(0).m_41613_());
    }

    @Test
    void nextPulseRetractsFarthestFirstAndForgetsChangedBlocks() {
        Container dropper = dropper(level, new ItemStack(Blocks.STONE, 3));
        pulse(level);
        server.tick(100);
        // Putting dirt in place of the stone at distance 2 makes that block a changed one, which
        // the retract must leave alone.
        level.m_46597_(DROPPER.m_5484_(Direction.EAST, 2), Blocks.DIRT.m_49966_());

        pulse(level);
        // After one tick only the farthest block, at distance 3, is gone.
        server.tick(1);
        assertEquals(Blocks.AIR, at(level, 3), "the farthest block goes first");
        assertEquals(Blocks.STONE, at(level, 1));
        server.tick(100);

        assertEquals(Blocks.DIRT, at(level, 2), "a changed block is left where it is");
        assertEquals(Blocks.AIR, at(level, 1));
        // Two stones come back and the dirt is not collected, so slot 0 holds 2.
        assertEquals(2, dropper.m_8020_(0).m_41613_());
    }

    @Test
    void aRetractThatFindsItsBlocksGoneIsOverBeforeTheNextPulse() {
        Container dropper = dropper(level, new ItemStack(Blocks.STONE, 1));
        pulse(level);
        server.tick(20);
        // The only placed stone is cleared before the retract pulse, so that retract finds nothing
        // to take and must be finished within the one tick that follows.
        level.m_46597_(DROPPER.m_5484_(Direction.EAST, 1), Blocks.AIR.m_49966_());
        pulse(level);
        server.tick(1);

        // Because the retract is over, the next pulse extends the new dirt instead of starting
        // another retract.
        dropper.m_6836_(0, new ItemStack(Blocks.DIRT, 1));
        pulse(level);
        server.tick(40);
        assertEquals(Blocks.DIRT, at(level, 1), "the new line stays out until the next pulse");
        assertTrue(dropper.m_8020_(0).m_41619_());
    }

    @Test
    void fullInventoryMakesTheRetractWait() {
        Container dropper = dropper(level, new ItemStack(Blocks.STONE, 1));
        pulse(level);
        server.tick(20);
        // Filling all nine slots with full stacks leaves no room for the stone to come back.
        for (int slot = 0; slot < 9; slot++) {
            dropper.m_6836_(slot, new ItemStack(Blocks.DIRT, 64));
        }
        pulse(level);
        server.tick(50);
        assertEquals(Blocks.STONE, at(level, 1));

        // Emptying slot 4 lets the waiting retract finish within 20 ticks, and the stone lands in
        // that freed slot.
        dropper.m_6836_(4, ItemStack.f_41583_);
        server.tick(20);
        assertEquals(Blocks.AIR, at(level, 1));
        assertEquals(1, dropper.m_8020_(4).m_41613_());
    }

    @Test
    void vanillaDispensingIsSuppressedOnlyWithBlockItems() {
        // Stone is a block item, so this pulse produces no entry in level.droppedItems.
        dropper(level, new ItemStack(Blocks.STONE, 2));
        pulse(level);
        assertTrue(level.m_8055_(DROPPER).m_61143_(DropperBlock.f_52660_), "TRIGGERED follows the signal");
        assertTrue(level.droppedItems.isEmpty());

        // A separate level keeps the stone dropper's state out of the stick case, where normal
        // dropping takes one stick per pulse and leaves 2 - 1 = 1.
        ServerLevel end = server.m_129880_(Level.END);
        Container sticks = dropper(end, new ItemStack(Items.STICK, 2));
        pulse(end);
        assertEquals(1, end.droppedItems.size());
        assertEquals(1, sticks.m_8020_(0).m_41613_());
    }

    @Test
    void extendedDropperRetractsAfterARestart() {
        Container dropper = dropper(level, new ItemStack(Blocks.STONE, 2));
        pulse(level);
        server.tick(50);
        // After 50 ticks both stones are out (ticks 1 and 17), and a new server built from the
        // stopped one has to carry that extended state over.
        server.stop();

        ModLoader.loadMods(Dist.DEDICATED_SERVER);
        server = new MinecraftServer(server).start();
        level = server.m_129783_();
        // Writing stone above the dropper causes an update while the restored lever is still on,
        // and that must not count as a rising edge.
        level.m_46597_(DROPPER.m_121945_(Direction.UP), Blocks.STONE.m_49966_());
        server.tick(50);
        assertEquals(Blocks.STONE, at(level, 2), "the lever stayed on, so an update is no new pulse");
        pulse(level);
        server.tick(50);

        // The retract after the restart brings both stones back to slot 0.
        assertEquals(Blocks.AIR, at(level, 1));
        assertEquals(2, ((Container) level.m_7702_(DROPPER)).m_8020_(0).m_41613_());
    }

    @Test
    void eachLevelKeepsItsOwnDropperState() {
        ServerLevel nether = server.m_129880_(Level.NETHER);
        // Both droppers sit at the same coordinates, so the nether dropper can only extend on its
        // first pulse if state is kept apart for each level.
        dropper(level, new ItemStack(Blocks.STONE, 2));
        Container netherDropper = dropper(nether, new ItemStack(Blocks.DIRT, 2));
        pulse(level);
        server.tick(50);

        pulse(nether);
        server.tick(50);
        assertEquals(Blocks.DIRT, at(nether, 2), "the nether dropper extends on its first pulse");
        assertEquals(Blocks.STONE, at(level, 2));
        assertTrue(netherDropper.m_8020_(0).m_41619_());
    }
}
