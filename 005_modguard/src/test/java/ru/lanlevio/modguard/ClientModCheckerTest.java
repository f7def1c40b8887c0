/*
 * Checks, in one simulated client start with a temporary game folder, that the mod check leaves a
 * BlockedModsScreen in f_91080_ listing the extra and missing mods. It also checks that neither
 * Esc nor replacing the screen gets rid of it, and that its first button stops the client.
 */
package ru.lanlevio.modguard;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The check runs once per game start, so this class is one game: extra and missing mods, no pack. */
class ClientModCheckerTest {
    @TempDir
    Path gameDir;

    @Test
    void wrongModListShowsTheScreenUntilQuit() {
        ModLoader.loadMods(Dist.CLIENT);
        Minecraft client = new Minecraft(gameDir.toFile());
        // The screen is read only after one tick, so the check is expected to have acted by the
        // end of that first tick.
        client.tick();

        GuiGraphics graphics = new GuiGraphics();
        client.f_91080_.m_88315_(graphics, 0, 0, 0);
        // The lines are joined with newlines so that the next assertion can require a newline
        // right after the extra mod's name, which keeps a longer name with the same start from
        // matching.
        String text = String.join("\n", graphics.strings);
        assertTrue(text.contains("§funknownmod\n"), "the extra mod is listed, the optional cmdcam is not: " + text);
        assertTrue(text.contains("bannerloader, biodiverse"), "missing mods are listed");
        assertFalse(text.contains("resourcepacks"), "the empty folder is not reported");

        client.f_91080_.pressEscape();
        assertInstanceOf(BlockedModsScreen.class, client.f_91080_, "Esc does not close it");
        client.m_91152_(new Screen(Component.m_237113_("Title")) {});
        // The tick after the swap is where the check has to put its own screen back.
        client.tick();
        assertInstanceOf(BlockedModsScreen.class, client.f_91080_, "shown again when replaced");

        client.f_91080_.widgets.get(0).onPress();
        assertFalse(client.running);
    }
}
