// Stand-in for Minecraft's Screen.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    public int f_96543_;
    public int f_96544_;
    protected Font f_96547_;
    public final List<Button> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.f_96543_ = width;
        this.f_96544_ = height;
        this.f_96547_ = new Font();
        widgets.clear();
        m_7856_();
    }

    protected void m_7856_() {
    }

    protected <T extends Button> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Button widget : widgets) {
            // Only each button's message is recorded; the game also draws the button's sprite.
            graphics.m_280653_(f_96547_, widget.getMessage(), widget.x, widget.y, 0xFFFFFF);
        }
    }

    /**
     * Empty here; the game draws a background behind the screen.
     */
    public void m_280273_(GuiGraphics graphics) {
    }

    /** The Escape key: closes the screen when it allows it. */
    public void pressEscape() {
        if (m_6913_()) {
            m_7379_();
        }
    }

    public boolean m_6913_() {
        return true;
    }

    public void m_7379_() {
        minecraft.m_91152_(null);
    }
}
