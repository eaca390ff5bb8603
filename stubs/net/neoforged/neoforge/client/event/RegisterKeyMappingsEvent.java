// Stand-in for the host: the mod-bus event on which key mappings are registered.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    public void register(KeyMapping mapping) {
        KeyMapping.ALL.add(mapping);
    }
}
