// Stand-in for the host: a key binding that counts its presses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

public class KeyMapping {
    /** The registered mappings. */
    public static final List<KeyMapping> ALL = new ArrayList<>();
    private final int keyCode;
    private int clicks;

    /**
     * Name, context, type and category are ignored here, unlike the host's mapping.
     */
    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int keyCode, Category category) {
        this.keyCode = keyCode;
    }

    /** The host presses a key: one press on each registered mapping bound to it. */
    public static void click(int keyCode) {
        ALL.stream().filter(mapping -> mapping.keyCode == keyCode).forEach(mapping -> mapping.clicks++);
    }

    /** True once for each press. */
    public boolean consumeClick() {
        if (clicks == 0) {
            return false;
        }
        clicks--;
        return true;
    }

    public enum Category {
        MISC
    }
}
