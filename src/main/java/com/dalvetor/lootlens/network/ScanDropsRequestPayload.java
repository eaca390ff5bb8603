/*
 * Carries one entity id from client to server to ask for a drop scan of that entity. The
 * hand-written codec writes and reads only that id, so encode and decode must stay symmetric.
 */
package com.dalvetor.lootlens.network;

import com.dalvetor.lootlens.LootLens;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ScanDropsRequestPayload(int entityId) implements CustomPacketPayload {
    public static final Type<ScanDropsRequestPayload> TYPE = new Type<>(LootLens.id("scan_drops_request"));

    public static final StreamCodec<ByteBuf, ScanDropsRequestPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public ScanDropsRequestPayload decode(ByteBuf buffer) {
            // VarInt keeps small ids short on the wire. The value is not checked here: the server
            // looks it up and answers with no_target if no such entity exists.
            return new ScanDropsRequestPayload(ByteBufCodecs.VAR_INT.decode(buffer));
        }

        @Override
        public void encode(ByteBuf buffer, ScanDropsRequestPayload payload) {
            ByteBufCodecs.VAR_INT.encode(buffer, payload.entityId());
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
