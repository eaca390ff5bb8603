// Stand-in for the host: the mod-bus event on which the client registers its payload handlers.
package net.neoforged.neoforge.client.network.event;

import java.util.function.BiConsumer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RegisterClientPayloadHandlersEvent extends Event {
    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, BiConsumer<T, IPayloadContext> handler) {
        PayloadRegistrar.CLIENT_HANDLERS.put(type, handler);
    }
}
