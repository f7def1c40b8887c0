/*
 * Shows the result of a failed client check: a fixed header, then one section for each problem
 * present (unlisted mods, absent required mods, a non-empty resourcepacks folder), then a closing
 * note and one 220-wide button near the bottom. ClientModChecker passes in the sets and the flag
 * once, and each frame only reads them, stacking text downward from a running y offset.
 */
package ru.lanlevio.modguard;

import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class BlockedModsScreen extends Screen {

    /**
     * Mod IDs found in neither allowed list, kept by reference; ClientModChecker passes
     * unmodifiable copies made with Set.copyOf.
     */
    private final Set<String> extraMods;
    private final Set<String> missingMods;
    private final boolean resourcePacksFolderNotEmpty;

    public BlockedModsScreen(
            Set<String> extraMods,
            Set<String> missingMods,
            boolean resourcePacksFolderNotEmpty
    ) {
        super(Component.m_237113_("Проверка клиента"));
        this.extraMods = extraMods;
        this.missingMods = missingMods;
        this.resourcePacksFolderNotEmpty = resourcePacksFolderNotEmpty;
    }

    @Override
    protected void m_7856_() {
        // The button is centred: its left edge is half of f_96543_ minus half of 220, so with
        // f_96543_ = 400 it spans 90 to 310. Its top sits 45 above f_96544_.
        int buttonWidth = 220;
        int buttonHeight = 20;

        this.m_142416_(
                Button.m_253074_(
                        Component.m_237113_("Закрыть Minecraft"),
                        button -> Minecraft.m_91087_().m_91395_()
                )
                .m_252987_((this.f_96543_ / 2) - (buttonWidth / 2), this.f_96544_ - 45, buttonWidth, buttonHeight)
                .m_253136_()
        );
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);

        int centerX = this.f_96543_ / 2;
        // Lines go top-down from y = 45: +28 after each of the two header lines, +15 between a
        // section label and its list, and +24 after a list or the resource-pack line. With all
        // three problems the closing note lands at 45+28+28+15+24+15+24+24 = 203; with none it
        // lands at 101.
        int y = 45;

        graphics.m_280653_(
                this.f_96547_,
                Component.m_237113_("§c§lПРОВЕРКА КЛИЕНТА НЕ ПРОЙДЕНА"),
                centerX,
                y,
                0xFFFFFF
        );

        y += 28;

        graphics.m_280653_(
                this.f_96547_,
                Component.m_237113_("§fОбнаружена неверная сборка Minecraft."),
                centerX,
                y,
                0xFFFFFF
        );

        y += 28;

        if (!this.extraMods.isEmpty()) {
            graphics.m_280653_(
                    this.f_96547_,
                    Component.m_237113_("§cОбнаружены запрещённые модификации:"),
                    centerX,
                    y,
                    0xFFFFFF
            );

            y += 15;

            // Sorting gives the same alphabetical order on every frame, whatever order the set
            // iterates in; all IDs share one line, joined by commas.
            String extraText = this.extraMods.stream()
                    .sorted()
                    .collect(Collectors.joining(", "));

            graphics.m_280653_(
                    this.f_96547_,
                    Component.m_237113_("§f" + extraText),
                    centerX,
                    y,
                    0xFFFFFF
            );

            y += 24;
        }

        if (!this.missingMods.isEmpty()) {
            graphics.m_280653_(
                    this.f_96547_,
                    Component.m_237113_("§cОтсутствуют обязательные модификации:"),
                    centerX,
                    y,
                    0xFFFFFF
            );

            y += 15;

            String missingText = this.missingMods.stream()
                    .sorted()
                    .collect(Collectors.joining(", "));

            graphics.m_280653_(
                    this.f_96547_,
                    Component.m_237113_("§f" + missingText),
                    centerX,
                    y,
                    0xFFFFFF
            );

            y += 24;
        }

        if (this.resourcePacksFolderNotEmpty) {
            graphics.m_280653_(
                    this.f_96547_,
                    Component.m_237113_("§cПапка resourcepacks должна быть полностью пустой."),
                    centerX,
                    y,
                    0xFFFFFF
            );

            y += 24;
        }

        graphics.m_280653_(
                this.f_96547_,
                Component.m_237113_("§eИспользуйте только официальную сборку сервера."),
                centerX,
                y,
                0xFFFFFF
        );

        // Called only after all the text has been drawn; the button registered through m_142416_
        // is not drawn anywhere else in this class.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6913_() {
        return false;
    }

    /**
     * Left empty, so a call to m_7379_ on this screen does nothing and the superclass behaviour
     * does not run.
     */
    @Override
    public void m_7379_() {
    }
}
