// Stand-in for the host: a widget of a screen, with its bounds.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

public abstract class AbstractWidget {
    protected final int x;
    protected final int y;
    private final int width;
    private final int height;

    protected AbstractWidget(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Ignores being inactive or hidden, which the host's widget checks here.
     */
    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    public abstract void render(GuiGraphics graphics, Font font);
}
