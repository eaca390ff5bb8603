// Stand-in for the host: a button, drawn as its label, in brackets while inactive.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    public boolean active = true;
    private final Component message;
    private final OnPress onPress;

    private Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height);
        this.message = message;
        this.onPress = onPress;
    }

    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    /** Does nothing while inactive. */
    public void onPress() {
        if (active) {
            onPress.onPress(this);
        }
    }

    @Override
    public void render(GuiGraphics graphics, Font font) {
        graphics.drawString(font, active ? message.getString() : "[" + message.getString() + "]", x, y, 0xFFFFFFFF, true);
    }

    public interface OnPress {
        void onPress(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x;
        private int y;
        /**
         * Unset bounds stay 0 in this stub, while the host's builder defaults to a 150 by 20
         * button.
         */
        private int width;
        private int height;

        private Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder bounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Button build() {
            return new Button(x, y, width, height, message, onPress);
        }
    }
}
