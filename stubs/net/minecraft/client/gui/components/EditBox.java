// Stand-in for the host: a one-line text field, drawn as its value, or else its hint.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private Component hint = Component.literal("");
    private int maxLength = 32;
    private Consumer<String> responder = value -> {
    };

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height);
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public String getValue() {
        return value;
    }

    /** Typing stops at the maximum length; the responder hears each change. */
    public void charTyped(char character) {
        if (value.length() < maxLength) {
            value += character;
            responder.accept(value);
        }
    }

    @Override
    public void render(GuiGraphics graphics, Font font) {
        graphics.drawString(font, value.isEmpty() ? hint.getString() : value, x, y, 0xFFFFFFFF, false);
    }
}
