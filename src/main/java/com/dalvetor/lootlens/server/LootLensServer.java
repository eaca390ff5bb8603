/*
 * Answers a client's scan request by estimating what the targeted entity would drop if the
 * requesting player killed it. handleScanRequest first checks that the target exists and is within
 * 32 blocks, then looks up the entity type's default loot table and passes it to simulateDrops.
 * simulateDrops rolls the table 200 times and folds each run's item totals into Aggregate tallies.
 * Every path that has a ServerPlayer ends by sending exactly one result payload back to that
 * player.
 */
package com.dalvetor.lootlens.server;

import com.dalvetor.lootlens.network.ScanDropsRequestPayload;
import com.dalvetor.lootlens.network.ScanDropsResultPayload;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class LootLensServer {
    /**
     * Number of loot rolls per scan. Each drop's chance is its hit count divided by this value, so
     * chances come in steps of 0.005.
     */
    private static final int SIMULATION_RUNS = 200;
    /**
     * Compared against a squared distance, which avoids a square root; the effective limit is 32
     * blocks.
     */
    private static final int MAX_SCAN_DISTANCE_SQUARED = 32 * 32;

    private LootLensServer() {}

    public static void handleScanRequest(ScanDropsRequestPayload payload, IPayloadContext context) {
        // Requests without a server-side player get no reply at all.
        if (!(context.player() instanceof ServerPlayer player)) {
            return;
        }

        ServerLevel level = player.level();
        Entity target = level.getEntity(payload.entityId());
        // Unknown ids and targets beyond 32 blocks get the same no_target reply. That reply echoes
        // the requested id and leaves the type and name empty.
        if (target == null || player.distanceToSqr(target) > MAX_SCAN_DISTANCE_SQUARED) {
            send(player, payload.entityId(), "", "", "loot_lens.overlay.no_target", List.of());
            return;
        }

        // Entity types with no default loot table get a no_table reply that still names the
        // target.
        Optional<ResourceKey<LootTable>> lootTableKey = target.getType().getDefaultLootTable();
        Identifier entityTypeId = BuiltInRegistries.ENTITY_TYPE.getKey(target.getType());
        if (lootTableKey.isEmpty()) {
            send(
                    player,
                    target.getId(),
                    entityTypeId.toString(),
                    target.getDisplayName().getString(),
                    "loot_lens.overlay.no_table",
                    List.of()
            );
            return;
        }

        LootTable lootTable = level.getServer().reloadableRegistries().getLootTable(lootTableKey.get());
        List<ScanDropsResultPayload.Drop> drops = simulateDrops(player, target, lootTable);
        // An empty key tells the client that the drop list has entries; otherwise the client is
        // told to show no_drops.
        String messageKey = drops.isEmpty() ? "loot_lens.overlay.no_drops" : "";
        send(player, target.getId(), entityTypeId.toString(), target.getDisplayName().getString(), messageKey, drops);
    }

    private static List<ScanDropsResultPayload.Drop> simulateDrops(
            ServerPlayer player,
            Entity target,
            LootTable lootTable
    ) {
        ServerLevel level = player.level();
        // Builds the context as if this player had killed the target with a player attack, so loot
        // conditions on the killer or last damaging player see this player. The same params serve
        // all 200 rolls.
        LootParams params = new LootParams.Builder(level)
                .withParameter(LootContextParams.THIS_ENTITY, target)
                .withParameter(LootContextParams.ORIGIN, target.position())
                .withParameter(LootContextParams.DAMAGE_SOURCE, level.damageSources().playerAttack(player))
                .withOptionalParameter(LootContextParams.ATTACKING_ENTITY, player)
                .withOptionalParameter(LootContextParams.DIRECT_ATTACKING_ENTITY, player)
                .withOptionalParameter(LootContextParams.LAST_DAMAGE_PLAYER, player)
                .create(LootContextParamSets.ENTITY);

        Map<String, Aggregate> aggregates = new HashMap<>();
        for (int run = 0; run < SIMULATION_RUNS; run++) {
            // Counts are summed per item within a single run first, so an item split across
            // several stacks counts as one hit with its total count.
            Map<String, Integer> countsThisRun = new HashMap<>();
            // Seed derived from the run index and entity id, so the same entity always yields the same results
            for (ItemStack stack : lootTable.getRandomItems(params, 31L * run + target.getId())) {
                if (stack.isEmpty()) {
                    continue;
                }

                String itemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
                countsThisRun.merge(itemId, stack.getCount(), Integer::sum);
            }

            // Each item seen in a run adds one hit, and its per-run total widens that item's min
            // and max.
            countsThisRun.forEach((itemId, count) -> aggregates
                    .computeIfAbsent(itemId, ignored -> new Aggregate())
                    .record(count));
        }

        // Sorts by descending chance and keeps the 24 likeliest items. The sort is stable, so ties
        // keep the HashMap's iteration order, which is unspecified.
        return aggregates.entrySet().stream()
                .map(entry -> entry.getValue().toDrop(entry.getKey()))
                .sorted((left, right) -> Float.compare(right.chance(), left.chance()))
                .limit(24)
                .toList();
    }

    private static void send(
            ServerPlayer player,
            int entityId,
            String entityTypeId,
            String targetName,
            String messageKey,
            List<ScanDropsResultPayload.Drop> drops
    ) {
        // List.copyOf gives the payload an unmodifiable list and throws if any element is null.
        PacketDistributor.sendToPlayer(player, new ScanDropsResultPayload(
                entityId,
                entityTypeId,
                targetName,
                messageKey,
                List.copyOf(drops)
        ));
    }

    /**
     * Per-item tally across runs. minCount and maxCount cover only the runs in which the item
     * appeared, because runs without it never call record.
     */
    private static final class Aggregate {
        private int hits;
        /**
         * Starts at MAX_VALUE so that the first recorded count replaces it. An Aggregate is
         * created only immediately before record is called, so this starting value never reaches
         * toDrop.
         */
        private int minCount = Integer.MAX_VALUE;
        private int maxCount;

        private void record(int count) {
            hits++;
            minCount = Math.min(minCount, count);
            maxCount = Math.max(maxCount, count);
        }

        private ScanDropsResultPayload.Drop toDrop(String itemId) {
            // For example, an item found in 50 of the 200 runs gives a chance of 0.25.
            float chance = hits / (float) SIMULATION_RUNS;
            return new ScanDropsResultPayload.Drop(itemId, minCount, maxCount, chance);
        }
    }
}
