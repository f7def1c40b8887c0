/*
 * Checks, in a fresh simulated client start whose resourcepacks folder holds a subfolder, that the
 * check's screen shows the expected line about that folder.
 */
package ru.lanlevio.modguard;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Another game start: a folder in resourcepacks. */
class ResourcePacksCheckTest {
    @TempDir
    Path gameDir;

    @Test
    void filledResourcePacksFolderIsReported() throws Exception {
        // An empty subfolder is enough to make the folder non-empty, and it is created before the
        // client is built and ticked.
        Files.createDirectories(gameDir.resolve("resourcepacks/old"));
        ModLoader.loadMods(Dist.CLIENT);
        Minecraft client = new Minecraft(gameDir.toFile());
        client.tick();

        GuiGraphics graphics = new GuiGraphics();
        client.f_91080_.m_88315_(graphics, 0, 0, 0);
        assertTrue(graphics.strings.contains("§cПапка resourcepacks должна быть полностью пустой."));
    }
}
