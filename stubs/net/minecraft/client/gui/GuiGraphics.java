// Stand-in for the host: draws text only, keeping a line "x,y text" for each string, component and item it is
// asked to draw, in order; fills and outlines draw nothing.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    public final List<String> lines = new ArrayList<>();
    private final int width;
    private final int height;

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
    }

    public void drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        lines.add(x + "," + y + " " + text);
    }

    public void drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        drawString(font, text.getString(), x, y, color, shadow);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text.getString(), x - font.width(text.getString()) / 2, y, color, true);
    }

    /**
     * One unwrapped line is drawn here, where the host wraps at the width.
     */
    public void drawWordWrap(Font font, Component text, int x, int y, int width, int color) {
        drawString(font, text.getString(), x, y, color, false);
    }

    /** The item is drawn as its id in brackets. */
    public void renderFakeItem(ItemStack stack, int x, int y) {
        drawString(null, "[" + BuiltInRegistries.ITEM.getKey(stack.getItem()) + "]", x, y, 0, false);
    }

    /** The count label, when there is one. */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y, String countLabel) {
        // Unlike the host, a null label never draws the stack count.
        if (countLabel != null) {
            drawString(font, countLabel, x, y, 0, true);
        }
    }
}
