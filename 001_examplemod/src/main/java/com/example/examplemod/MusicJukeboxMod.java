/*
 * Mod entry point that registers one JukeboxRedstoneHandler on the Forge event bus when
 * constructed.
 */
package com.example.examplemod;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;

@Mod(MusicJukeboxMod.MOD_ID)
public class MusicJukeboxMod {
    public static final String MOD_ID = "musicjukebox";

    public MusicJukeboxMod() {
        MinecraftForge.EVENT_BUS.register(new JukeboxRedstoneHandler());
    }
}
