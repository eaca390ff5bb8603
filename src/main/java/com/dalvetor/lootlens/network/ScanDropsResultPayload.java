/*
 * Carries a scan result from server to client: the entity's id, type id and display name, a
 * translation key for a status message, and a list of drops. Each drop gives an item id, the
 * smallest and largest per-roll count seen, and an estimated chance between 0 and 1. The server
 * fills the type id, name and key with empty strings when they do not apply.
 */
package com.dalvetor.lootlens.network;

import com.dalvetor.lootlens.LootLens;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ScanDropsResultPayload(
        int entityId,
        String entityTypeId,
        String targetName,
        String messageKey,
        List<Drop> drops
) implements CustomPacketPayload {
    public static final Type<ScanDropsResultPayload> TYPE = new Type<>(LootLens.id("scan_drops_result"));

    /**
     * Upper bound handed to the list codec. The server trims results to 24 entries, so its replies
     * stay below this cap.
     */
    private static final int MAX_DROPS = 64;

    /**
     * Fields go on the wire in this exact order: a VarInt id, three UTF-8 strings, then the drop
     * list. The constructor receives them in the same order, so reordering the record components
     * means reordering these pairs.
     */
    public static final StreamCodec<ByteBuf, ScanDropsResultPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT,
            ScanDropsResultPayload::entityId,
            ByteBufCodecs.STRING_UTF8,
            ScanDropsResultPayload::entityTypeId,
            ByteBufCodecs.STRING_UTF8,
            ScanDropsResultPayload::targetName,
            ByteBufCodecs.STRING_UTF8,
            ScanDropsResultPayload::messageKey,
            Drop.LIST_STREAM_CODEC,
            ScanDropsResultPayload::drops,
            ScanDropsResultPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Chance is a fraction rather than a percentage; for example, 0.25 means the item appeared in
     * a quarter of the simulated rolls.
     */
    public record Drop(String itemId, int minCount, int maxCount, float chance) {
        private static final StreamCodec<ByteBuf, Drop> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8,
                Drop::itemId,
                ByteBufCodecs.VAR_INT,
                Drop::minCount,
                ByteBufCodecs.VAR_INT,
                Drop::maxCount,
                ByteBufCodecs.FLOAT,
                Drop::chance,
                Drop::new
        );

        /**
         * Wraps the single-drop codec as a size-prefixed list whose length is limited to
         * MAX_DROPS.
         */
        private static final StreamCodec<ByteBuf, List<Drop>> LIST_STREAM_CODEC =
                STREAM_CODEC.apply(ByteBufCodecs.list(MAX_DROPS));
    }
}
