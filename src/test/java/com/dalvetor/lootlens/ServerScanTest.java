/*
 * Tests the server's answer to scan requests. @BeforeAll writes three loot tables for the test
 * namespace, starts the game on that data, and replaces the client's result handler with one that
 * collects into RESULTS. scan sends a request as the client, delivers every packet and requires
 * exactly one answer. The other tests read rolled drops, their order and limit, and the error
 * message keys from that answer.
 */
package com.dalvetor.lootlens;

import static example.LootLensExample.spawn;
import static example.LootLensExample.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvetor.lootlens.network.ScanDropsRequestPayload;
import com.dalvetor.lootlens.network.ScanDropsResultPayload;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerScanTest {
    @TempDir
    static Path dir;
    static final List<ScanDropsResultPayload> RESULTS = new ArrayList<>();

    @BeforeAll
    static void startWithTables() throws Exception {
        Path tables = Files.createDirectories(dir.resolve("data/test/loot_table/entities"));
        // Pool 1 rolls twice and always drops. Pool 2 drops 1 to 3 half the time. Pool 3 drops
        // only when a player kills the mob, so seeing it proves the scan rolls as a player kill.
        Files.writeString(tables.resolve("mixed.json"), """
                {"pools": [
                  {"rolls": 2, "entries": [{"type": "minecraft:item", "name": "test:twice"}]},
                  {"rolls": 1, "conditions": [{"condition": "minecraft:random_chance", "chance": 0.5}], "entries": [{"type": "minecraft:item",
                    "name": "test:ranged", "functions": [{"function": "minecraft:set_count", "count": {"min": 1, "max": 3}}]}]},
                  {"rolls": 1, "conditions": [{"condition": "minecraft:killed_by_player"}], "entries": [{"type": "minecraft:item", "name": "test:trophy"}]}
                ]}""");
        // Pool i drops with chance i/30, from 1/30 up to 1.0 for item30. That gives 30 candidates
        // against a cap of 24.
        StringBuilder many = new StringBuilder("{\"pools\": [");
        for (int i = 1; i <= 30; i++) {
            many.append(i > 1 ? "," : "").append("{\"rolls\": 1, \"conditions\": [{\"condition\": \"minecraft:random_chance\", \"chance\": ")
                    .append(i / 30.0).append("}], \"entries\": [{\"type\": \"minecraft:item\", \"name\": \"test:item").append(i).append("\"}]}");
        }
        Files.writeString(tables.resolve("many.json"), many.append("]}"));
        // A table with no pools at all, used for the no-drops answer.
        Files.writeString(tables.resolve("empty.json"), "{}");
        start(dir.resolve("data"), dir.resolve("game"));
        // Put after start, so it replaces the mod's own handler and results never reach the
        // journal here.
        PayloadRegistrar.CLIENT_HANDLERS.put(ScanDropsResultPayload.TYPE,
                (BiConsumer<ScanDropsResultPayload, IPayloadContext>) (payload, context) -> RESULTS.add(payload));
    }

    static ScanDropsResultPayload scan(int entityId) {
        // Cleared first, so the size check sees only this request's answer and fails on a missing
        // or duplicated reply.
        RESULTS.clear();
        ClientPacketDistributor.sendToServer(new ScanDropsRequestPayload(entityId));
        PacketDistributor.deliverAll();
        assertEquals(1, RESULTS.size());
        return RESULTS.get(0);
    }

    static ScanDropsResultPayload scan(String typeId, double distance) {
        // Spawns the mob at the given distance in front of the player and scans it by entity id.
        return scan(spawn(Identifier.parse(typeId), distance).getId());
    }

    @Test
    void scanRollsTheTableAsIfThePlayerKilledTheMob() {
        ScanDropsResultPayload result = scan("test:mixed", 2);
        assertEquals("test:mixed", result.entityTypeId());
        assertEquals("entity.test.mixed", result.targetName());
        assertEquals("", result.messageKey());
        List<ScanDropsResultPayload.Drop> drops = result.drops();
        // Two stacks in every run: one hit and one summed count per run.
        assertEquals(new ScanDropsResultPayload.Drop("test:twice", 2, 2, 1.0f), drops.get(0));
        assertEquals(new ScanDropsResultPayload.Drop("test:trophy", 1, 1, 1.0f), drops.get(1));
        ScanDropsResultPayload.Drop ranged = drops.get(2);
        assertEquals("test:ranged 1-3", ranged.itemId() + " " + ranged.minCount() + "-" + ranged.maxCount());
        // The chance times 200 is a whole number, so chance is hits over 200 runs. For a 50% pool
        // about 100 is expected, and 70 to 130 allows for random spread.
        float runs = ranged.chance() * 200;
        assertEquals(Math.round(runs), runs, 1e-3);
        assertTrue(runs > 70 && runs < 130, "ranged dropped in " + runs + " runs");
        // Scanning the same entity again must give an equal answer, chance included.
        assertEquals(result, scan(result.entityId()));
    }

    @Test
    void scanListsTheHighestChancesFirstAndAtMost24() {
        List<ScanDropsResultPayload.Drop> drops = scan("test:many", 2).drops();
        // Only the 24 highest chances are kept, from item30 at 1.0 downward.
        assertEquals(24, drops.size());
        assertEquals(new ScanDropsResultPayload.Drop("test:item30", 1, 1, 1.0f), drops.get(0));
        for (int i = 1; i < drops.size(); i++) {
            assertTrue(drops.get(i - 1).chance() >= drops.get(i).chance());
        }
    }

    @Test
    void scanAnswersNoTargetNoTableAndNoDrops() {
        // An id with no entity echoes the id and sends only the no-target key.
        assertEquals(new ScanDropsResultPayload(99999, "", "", "loot_lens.overlay.no_target", List.of()), scan(99999));
        assertEquals("loot_lens.overlay.no_target", scan("test:mixed", 32.1).messageKey());
        // 32 blocks still counts as in reach and 32.1 does not.
        assertEquals("", scan("test:mixed", 32).messageKey());
        // spawn makes a type with no loot table for an unknown id. The answer keeps the type id,
        // gives the no-table key and no drops.
        ScanDropsResultPayload noTable = scan("test:tableless", 2);
        assertEquals("test:tableless loot_lens.overlay.no_table []", noTable.entityTypeId() + " " + noTable.messageKey() + " " + noTable.drops());
        assertEquals("loot_lens.overlay.no_drops", scan("test:empty", 2).messageKey());
    }
}
