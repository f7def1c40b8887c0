/*
 * Runs the client-side check once, on the first END-phase client tick, then keeps the client on a
 * BlockedModsScreen for as long as any problem was found. checkInstalledMods compares loaded mod
 * IDs with the AllowedMods lists, and checkResourcePacksFolder looks for any entry in the game
 * folder's resourcepacks directory. Both write static fields that onClientTick reads on every
 * later tick. The results are never recomputed, so changes made while the game runs are not seen.
 */
package ru.lanlevio.modguard;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(
        modid = "modguard",
        bus = Mod.EventBusSubscriber.Bus.FORGE,
        value = Dist.CLIENT
)
public final class ClientModChecker {

    private static boolean checked = false;

    private static Set<String> extraMods = Set.of();
    private static Set<String> missingMods = Set.of();

    private static boolean resourcePacksFolderNotEmpty = false;

    private ClientModChecker() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();

        if (!checked) {
            // The flag is set before the checks run, so if one of them throws, neither check is
            // attempted again.
            checked = true;

            checkInstalledMods();
            checkResourcePacksFolder(minecraft);
        }

        boolean clientBlocked =
                !extraMods.isEmpty()
                        || !missingMods.isEmpty()
                        || resourcePacksFolderNotEmpty;

        // This runs on every END tick. Whenever f_91080_ is not a BlockedModsScreen, a fresh one
        // is passed to m_91152_, so any other value lasts at most until the next tick.
        if (clientBlocked && !(minecraft.f_91080_ instanceof BlockedModsScreen)) {
            minecraft.m_91152_(
                    new BlockedModsScreen(
                            extraMods,
                            missingMods,
                            resourcePacksFolderNotEmpty
                    )
            );
        }
    }

    private static void checkInstalledMods() {
        Set<String> installedMods = ModList.get()
                .getMods()
                .stream()
                .map(mod -> mod.getModId().toLowerCase())
                .collect(Collectors.toSet());

        // Only the installed IDs are lowercased; AllowedMods entries are used as stored. Example:
        // installed {a, b, x}, MODS {a, b, c} and OPTIONAL_MODS {x} give extra {} and missing {c}.
        // Optional mods are accepted but never required.
        Set<String> foundExtraMods = new HashSet<>(installedMods);
        foundExtraMods.removeAll(AllowedMods.MODS);
        foundExtraMods.removeAll(AllowedMods.OPTIONAL_MODS);

        Set<String> foundMissingMods = new HashSet<>(AllowedMods.MODS);
        foundMissingMods.removeAll(installedMods);

        extraMods = Set.copyOf(foundExtraMods);
        missingMods = Set.copyOf(foundMissingMods);

        if (extraMods.isEmpty() && missingMods.isEmpty()) {
            System.out.println("[ModGuard] Проверка модов пройдена. Загружено модов: " + installedMods.size());
        } else {
            System.err.println("[ModGuard] Обнаружена неправильная сборка.");
            System.err.println("[ModGuard] Лишние моды: " + extraMods);
            System.err.println("[ModGuard] Отсутствующие моды: " + missingMods);
        }
    }

    private static void checkResourcePacksFolder(Minecraft minecraft) {
        Path resourcePacksFolder = minecraft.f_91069_.toPath().resolve("resourcepacks");

        try {
            // Creating the folder first makes a missing folder count as empty, where Files.list
            // would otherwise throw.
            Files.createDirectories(resourcePacksFolder);

            try (Stream<Path> files = Files.list(resourcePacksFolder)) {
                // Any entry at all, including a subfolder or a hidden file, marks the folder as
                // not empty.
                resourcePacksFolderNotEmpty = files.findAny().isPresent();
            }

            if (resourcePacksFolderNotEmpty) {
                System.err.println("[ModGuard] Папка resourcepacks должна быть полностью пустой.");
            } else {
                System.out.println("[ModGuard] Папка resourcepacks пустая.");
            }
        } catch (IOException exception) {
            // If the folder cannot be created or listed, the client is blocked as if the folder
            // were not empty.
            resourcePacksFolderNotEmpty = true;

            System.err.println("[ModGuard] Не удалось проверить папку resourcepacks.");
            exception.printStackTrace();
        }
    }
}
