/*
 * Checks how a jukebox responds to redstone power from a lever. A rising signal restarts a jukebox
 * that holds a disc, and a steady signal does nothing more. A lever left on repeats the restart
 * every 144000 ticks, and that repeat stops when the lever goes off or the jukebox is removed.
 * Each test loads the mods, starts a new server and works on the level from m_129783_, counting
 * restarts by the size of level.sounds.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.entity.JukeboxBlockEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class JukeboxRedstoneHandlerTest {
    /**
     * LEVER sits next to JUKEBOX at x=0 and also next to the jukebox without a disc that the first
     * test puts at x=2, so one lever powers both.
     */
    private static final BlockPos JUKEBOX = new BlockPos(0, 64, 0);
    private static final BlockPos LEVER = new BlockPos(1, 64, 0);

    private MinecraftServer server;
    private ServerLevel level;

    @BeforeEach
    void start() {
        // Mods are loaded before the server starts, so the behaviour under test is already in
        // place when the first block is written.
        ModLoader.loadMods(Dist.DEDICATED_SERVER);
        server = new MinecraftServer().start();
        level = server.m_129783_();
    }

    private void jukebox(BlockPos pos, boolean withDisc) {
        level.m_46597_(pos, Blocks.JUKEBOX.m_49966_());
        // Only a jukebox given a disc is expected to make a sound, so the block entity at pos is
        // cast to JukeboxBlockEntity to set its record.
        if (withDisc) {
            ((JukeboxBlockEntity) level.m_7702_(pos)).setRecord(new ItemStack(Items.MUSIC_DISC_CAT));
        }
    }

    private void lever(BlockPos pos, boolean on) {
        // The lever's on flag is LeverBlock.f_54622_, and writing the state again with the other
        // value is how the tests flip the signal.
        level.m_46597_(pos, Blocks.LEVER.m_49966_().m_61124_(LeverBlock.f_54622_, on));
    }

    @Test
    void restartsOnlyOnTheRiseOfPower() {
        jukebox(JUKEBOX, true);
        jukebox(new BlockPos(2, 64, 0), false);
        lever(LEVER, true);
        assertEquals(1, level.sounds.size(), "one restart on the rise; the empty jukebox plays nothing");

        // Writing a block next to the jukebox while the lever stays on causes a second update
        // without a rise, which must add no sound.
        level.m_46597_(new BlockPos(0, 65, 0), Blocks.STONE.m_49966_());
        assertEquals(1, level.sounds.size(), "staying powered restarts nothing more");

        // Off and then on again is a new rise, so the count goes from 1 to 2.
        lever(LEVER, false);
        lever(LEVER, true);
        assertEquals(2, level.sounds.size());
    }

    @Test
    void leverRepeatsEvery144000TicksUntilSwitchedOff() {
        jukebox(JUKEBOX, true);
        lever(LEVER, true);
        // For 143999 ticks after the rise only the first restart is counted, and the 144000th tick
        // adds the repeat.
        server.tick(143999);
        assertEquals(1, level.sounds.size());
        server.tick(1);
        assertEquals(2, level.sounds.size());

        // With the lever off, a full further period of 144000 ticks adds nothing, so the pending
        // repeat has been dropped.
        lever(LEVER, false);
        server.tick(144000);
        assertEquals(2, level.sounds.size());
    }

    @Test
    void otherPowerWithoutLeverNeitherRepeatsNorRestartsAgain() {
        jukebox(JUKEBOX, true);
        lever(LEVER, true);
        // The redstone block at x=-1 keeps the jukebox powered after the lever goes off, so the
        // later update sees power that is neither a rise nor from a lever.
        level.m_46597_(new BlockPos(-1, 64, 0), Blocks.REDSTONE_BLOCK.m_49966_());
        lever(LEVER, false);
        server.tick(144000);
        level.m_46597_(new BlockPos(0, 65, 0), Blocks.STONE.m_49966_());
        assertEquals(1, level.sounds.size(), "still powered by the redstone block, but no lever");
    }

    @Test
    void removedJukeboxIsForgotten() {
        jukebox(JUKEBOX, true);
        lever(LEVER, true);
        // The old deadline would fall at 1 + 143999 = 144000 ticks after the lever, exactly where
        // the first assertion below checks, so a stale entry would show up there as a second
        // sound.
        level.m_7471_(JUKEBOX, false);
        server.tick(1);
        jukebox(JUKEBOX, true);
        server.tick(143999);
        assertEquals(1, level.sounds.size(), "the old deadline went with the old jukebox");
        server.tick(1);
        assertEquals(2, level.sounds.size(), "the new one repeats from its own placement");
    }
}
