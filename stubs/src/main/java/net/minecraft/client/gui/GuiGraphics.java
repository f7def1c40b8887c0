// Stand-in for Minecraft's GuiGraphics: keeps what was drawn instead of drawing it.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    public final List<String> strings = new ArrayList<>();
    public final List<String> blits = new ArrayList<>();
    public final List<String> fills = new ArrayList<>();

    public void m_280653_(Font font, Component text, int x, int y, int colour) {
        // Position, colour and font are dropped; only the text is kept, unlike blits and fills.
        strings.add(text.getString());
    }

    public void drawString(Font font, Component text, int x, int y, int colour) {
        strings.add(text.getString());
    }

    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        blits.add(texture + " at " + x + "," + y + " from " + u + "," + v + " size " + width + "x" + height);
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int colour) {
        fills.add(x1 + "," + y1 + " to " + x2 + "," + y2 + " colour " + Integer.toHexString(colour));
    }
}
