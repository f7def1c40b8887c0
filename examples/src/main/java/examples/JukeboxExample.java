/*
 * Runs a simulated dedicated server with a jukebox holding a disc and a lever beside it, then
 * steps through lever on, a block placed nearby while powered, the 144000-tick mark, and lever off
 * followed by another 144000 ticks. After each step, report prints the level tick and every sound
 * played since the last report, with the static heard as the count already printed.
 */
package examples;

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

/** musicjukebox: a jukebox with a disc, powered by a lever, restarts at once and every 144000 ticks. */
public final class JukeboxExample {
    private static int heard;

    public static void main(String[] args) {
        System.out.println("mods loaded: " + ModLoader.loadMods(Dist.DEDICATED_SERVER).keySet());
        MinecraftServer server = new MinecraftServer().start();
        ServerLevel level = server.m_129783_();
        BlockPos jukebox = new BlockPos(0, 64, 0);
        BlockPos lever = new BlockPos(1, 64, 0);

        level.m_46597_(jukebox, Blocks.JUKEBOX.m_49966_());
        ((JukeboxBlockEntity) level.m_7702_(jukebox)).setRecord(new ItemStack(Items.MUSIC_DISC_CAT));
        level.m_46597_(lever, Blocks.LEVER.m_49966_());
        report(level, "jukebox with a disc and a lever placed");

        level.m_46597_(lever, Blocks.LEVER.m_49966_().m_61124_(LeverBlock.f_54622_, true));
        report(level, "lever switched on");

        level.m_46597_(new BlockPos(0, 65, 0), Blocks.STONE.m_49966_());
        // Placing blocks does not advance time, so 100 here plus 143900 below adds up to 144000
        // ticks after the lever went on.
        server.tick(100);
        report(level, "a block placed beside it while powered, 100 ticks later");

        server.tick(143900);
        report(level, "144000 ticks after the lever went on");

        // With the lever off, a full 144000 ticks more show what plays, if anything, while
        // unpowered.
        level.m_46597_(lever, Blocks.LEVER.m_49966_());
        server.tick(144000);
        report(level, "lever off, then 144000 ticks more");
    }

    private static void report(ServerLevel level, String what) {
        System.out.println("tick " + level.m_46467_() + ": " + what);
        while (heard < level.sounds.size()) {
            System.out.println("    played: " + level.sounds.get(heard++));
        }
    }
}
