/*
 * Runs a simulated dedicated server with an east-facing dropper, powered by a lever, to show the
 * line of blocks it pushes out and takes back. Each pulse prints the trigger state, then every
 * change over 100 ticks in the five blocks east of the dropper, then the sound count and the
 * dropper's contents. The last pulse runs on a server restarted from the same world.
 */
package examples;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DropperBlock;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

/** extendingdropper: a dropper with block items extends a line of them and takes it back. */
public final class DropperExample {
    private static final BlockPos DROPPER = new BlockPos(0, 64, 0);
    private static final BlockPos LEVER = new BlockPos(-1, 64, 0);

    public static void main(String[] args) {
        System.out.println("mods loaded: " + ModLoader.loadMods(Dist.DEDICATED_SERVER).keySet());
        // The whole siege-machines mod registers this sound; the part of it in this project does not.
        ForgeRegistries.SOUND_EVENTS.register("siegemachines:ram_wheels",
                new SoundEvent(new ResourceLocation("siegemachines:ram_wheels")));
        MinecraftServer server = new MinecraftServer().start();
        ServerLevel level = server.m_129783_();

        // Facing east makes the line grow along +x, which is the direction line() reads.
        level.m_46597_(DROPPER, Blocks.DROPPER.m_49966_().m_61124_(DropperBlock.f_52659_, Direction.EAST));
        level.m_46597_(LEVER, Blocks.LEVER.m_49966_());
        var dropper = (net.minecraft.world.Container) level.m_7702_(DROPPER);
        // Stacks in slots 0 and 2 supply the blocks that the line is built from.
        dropper.m_6836_(0, new ItemStack(Blocks.STONE, 3));
        dropper.m_6836_(2, new ItemStack(Blocks.DIRT, 4));
        System.out.println("dropper facing east holds " + dropper);

        pulse(server, level, "first pulse: extend");
        pulse(server, level, "second pulse: retract");

        // Planks 3 blocks east stand in the line's way, leaving only the two positions before them
        // free.
        level.m_46597_(DROPPER.m_5484_(Direction.EAST, 3), Blocks.OAK_PLANKS.m_49966_());
        pulse(server, level, "third pulse, planks 3 blocks out: extend to the obstacle");

        System.out.println("server stopped and started again on the same world");
        server.stop();
        ModLoader.loadMods(Dist.DEDICATED_SERVER);
        server = new MinecraftServer(server).start();
        pulse(server, server.m_129783_(), "pulse after the restart: retract");
    }

    /**
     * Sets the lever off and then on, so each pulse is a fresh switch-on even when the previous
     * pulse left it on. The line is then compared after every tick, so only ticks where it changed
     * are printed.
     */
    private static void pulse(MinecraftServer server, ServerLevel level, String what) {
        System.out.println(what);
        level.m_46597_(LEVER, Blocks.LEVER.m_49966_());
        level.m_46597_(LEVER, Blocks.LEVER.m_49966_().m_61124_(LeverBlock.f_54622_, true));
        System.out.println("    tick " + level.m_46467_() + ": lever on, dropper triggered="
                + level.m_8055_(DROPPER).m_61143_(DropperBlock.f_52660_));
        List<String> before = line(level);
        // Each pulse gets 100 ticks for the line to finish moving.
        for (int i = 0; i < 100; i++) {
            server.tick();
            List<String> now = line(level);
            if (!now.equals(before)) {
                System.out.println("    tick " + level.m_46467_() + ": line " + now);
                before = now;
            }
        }
        System.out.println("    sounds: " + level.sounds.size() + ", dropper holds " + level.m_7702_(DROPPER));
    }

    /**
     * Block names at 1 to 5 blocks east of the dropper, nearest first.
     */
    private static List<String> line(ServerLevel level) {
        List<String> line = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            line.add(level.m_8055_(DROPPER.m_5484_(Direction.EAST, i)).m_60734_().toString());
        }
        return line;
    }
}
