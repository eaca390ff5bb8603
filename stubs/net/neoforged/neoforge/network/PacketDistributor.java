// Stand-in for the host: the loopback network of one process. A payload is encoded with its registered
// codec when sent, then decoded and handed to the other side's handler when the host delivers it.
package net.neoforged.neoforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.util.ArrayDeque;
import java.util.Map;
import java.util.Queue;
import java.util.function.BiConsumer;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private static final Queue<Runnable> IN_FLIGHT = new ArrayDeque<>();

    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        // Client handlers get this ServerPlayer as context, not NeoForge's local player.
        send(payload, PayloadRegistrar.CLIENT_HANDLERS, player);
    }

    /** Throws for a type with no codec or no handler on the receiving side. */
    @SuppressWarnings("unchecked")
    public static void send(CustomPacketPayload payload, Map<CustomPacketPayload.Type<?>, BiConsumer<?, IPayloadContext>> handlers, Player player) {
        // Version and direction go unchecked here, unlike NeoForge.
        PayloadRegistrar.Channel channel = PayloadRegistrar.CHANNELS.get(payload.type());
        BiConsumer<CustomPacketPayload, IPayloadContext> handler = (BiConsumer<CustomPacketPayload, IPayloadContext>) handlers.get(payload.type());
        if (channel == null || handler == null) {
            throw new IllegalStateException("No codec or handler for payload " + payload.type().id());
        }
        StreamCodec<ByteBuf, CustomPacketPayload> codec = (StreamCodec<ByteBuf, CustomPacketPayload>) channel.codec();
        ByteBuf buffer = Unpooled.buffer();
        codec.encode(buffer, payload);
        IN_FLIGHT.add(() -> handler.accept(codec.decode(buffer), () -> player));
    }

    public static int inFlight() {
        return IN_FLIGHT.size();
    }

    /** Delivers every payload in flight, including those sent while delivering. */
    public static void deliverAll() {
        while (!IN_FLIGHT.isEmpty()) {
            IN_FLIGHT.remove().run();
        }
    }
}
