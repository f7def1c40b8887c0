/*
 * Draws the client screen for ShulkerMenu by cutting the vanilla chest texture down to a single
 * slot row plus the player inventory. It then paints over the slot cells the menu does not use.
 * The size fields are set in the constructor before the background code reads them.
 */
package ru.lanlevio.shulkernerf;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public final class ShulkerScreen extends AbstractContainerScreen<ShulkerMenu> {
    private static final ResourceLocation CONTAINER_TEXTURE =
            new ResourceLocation("minecraft", "textures/gui/container/generic_54.png");

    private static final int ROWS = 1;

    public ShulkerScreen(ShulkerMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.f_97726_ = 176;
        // The height comes to 114 + 18 = 132 pixels, which puts the inventory label at 132 − 94 =
        // 38.
        this.f_97727_ = 114 + ROWS * 18;
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The backdrop is drawn before the menu and tooltips after it, so tooltips appear above
        // the slots.
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShaderTexture(0, CONTAINER_TEXTURE);

        int x = this.f_97735_;
        int y = this.f_97736_;

        // The top strip covers the title bar plus one slot row, 17 + 18 = 35 pixels tall, taken
        // from the texture origin.
        guiGraphics.m_280218_(CONTAINER_TEXTURE, x, y, 0, 0, this.f_97726_, ROWS * 18 + 17);
        // The bottom 96 pixels, from texture y 126, sit right under that row. The fill that
        // follows spans x 133 to 169, the two 18-pixel cells after the seventh slot, which ends at
        // 116 + 16 = 132.
        guiGraphics.m_280218_(CONTAINER_TEXTURE, x, y + ROWS * 18 + 17, 0, 126, this.f_97726_, 96);

        // Paint over the two slot backgrounds past the seventh shulker slot
        guiGraphics.m_280509_(x + 133, y + 17, x + 169, y + ROWS * 18 + 17, 0xFFC6C6C6);
    }
}
