// Stand-in for the host: a GUI screen with widgets; a click goes to the widget under it, a typed character to
// the focused text field.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    public int width;
    public int height;
    protected Font font;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private EditBox focused;

    protected Screen(Component title) {
        this.title = title;
    }

    /** Lays the screen out anew at this size. */
    public final void init(int width, int height) {
        this.width = width;
        this.height = height;
        this.font = Minecraft.getInstance().font;
        widgets.clear();
        focused = null;
        init();
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        widgets.forEach(widget -> widget.render(graphics, font));
    }

    public void renderTransparentBackground(GuiGraphics graphics) {
    }

    /**
     * Only the first widget under the point is tried, and the click counts as handled even if that
     * button is inactive; the host asks each child in turn to handle the click.
     */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (AbstractWidget widget : widgets) {
            if (widget.isMouseOver(event.x(), event.y())) {
                if (widget instanceof Button button) {
                    button.onPress();
                } else if (widget instanceof EditBox editBox) {
                    focused = editBox;
                }
                return true;
            }
        }
        return false;
    }

    public boolean charTyped(char character) {
        if (focused == null) {
            return false;
        }
        focused.charTyped(character);
        return true;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        return false;
    }

    public boolean isPauseScreen() {
        return true;
    }

    public void onClose() {
        Minecraft.getInstance().setScreen(null);
    }
}
