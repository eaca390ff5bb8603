// Stand-in for the host: records each payload type's version, codec and handlers for the loopback network.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.ByteBuf;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Stores the version without ever comparing it between sides, unlike NeoForge's negotiation.
 */
public class PayloadRegistrar {
    public record Channel(String version, boolean toServer, StreamCodec<? super ByteBuf, ?> codec) {
    }

    public static final Map<CustomPacketPayload.Type<?>, Channel> CHANNELS = new HashMap<>();
    public static final Map<CustomPacketPayload.Type<?>, BiConsumer<?, IPayloadContext>> SERVER_HANDLERS = new HashMap<>();
    public static final Map<CustomPacketPayload.Type<?>, BiConsumer<?, IPayloadContext>> CLIENT_HANDLERS = new HashMap<>();
    private final String version;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(
            CustomPacketPayload.Type<T> type, StreamCodec<? super ByteBuf, T> codec, BiConsumer<T, IPayloadContext> handler) {
        // A type registered twice replaces the earlier entry here, whereas NeoForge rejects
        // duplicate registrations.
        CHANNELS.put(type, new Channel(version, true, codec));
        SERVER_HANDLERS.put(type, handler);
        return this;
    }

    /** Client-bound payloads get their handlers from RegisterClientPayloadHandlersEvent. */
    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(
            CustomPacketPayload.Type<T> type, StreamCodec<? super ByteBuf, T> codec) {
        CHANNELS.put(type, new Channel(version, false, codec));
        return this;
    }
}
