package com.dalvetor.lootlens.network;

import com.dalvetor.lootlens.LootLens;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Sent by the server to tell a client to open the journal screen; it carries no fields.
 */
public record OpenJournalPayload() implements CustomPacketPayload {
    /**
     * The id must match the one the payload was registered under, or the client cannot route it.
     */
    public static final Type<OpenJournalPayload> TYPE = new Type<>(LootLens.id("open_journal"));

    /**
     * The unit codec writes no bytes and always decodes to this one instance.
     */
    public static final StreamCodec<ByteBuf, OpenJournalPayload> STREAM_CODEC = StreamCodec.unit(new OpenJournalPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
