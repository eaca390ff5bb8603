// Stand-in for the host: the mod-bus event on which GUI layers are registered; the host renders each every frame.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;

public class RegisterGuiLayersEvent extends Event {
    public static final Map<Identifier, BiConsumer<GuiGraphics, DeltaTracker>> LAYERS = new LinkedHashMap<>();

    public void registerAboveAll(Identifier id, BiConsumer<GuiGraphics, DeltaTracker> layer) {
        LAYERS.put(id, layer);
    }
}
