/*
 * Checks how the journal file is read and written. The file is written in @BeforeAll before any
 * journal call, so the first read sees it. The tests run in a fixed order because the second one
 * builds on the entries the first one loaded.
 */
package com.dalvetor.lootlens;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalvetor.lootlens.client.LootLensJournal;
import com.dalvetor.lootlens.network.ScanDropsResultPayload;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class JournalFileTest {
    @TempDir
    static Path gameDir;
    static Path file;

    @BeforeAll
    static void writeAJournalBeforeFirstUse() throws Exception {
        example.LootLensExample.start(Path.of("stubs/data"), gameDir);
        file = Files.createDirectories(gameDir.resolve("config")).resolve("loot_lens_journal.json");
        // Each bad case sits next to a good one: a non-object 7, an entry with no id, a blank id,
        // a drop with a text count and a boolean chance, a drop without an itemId, a non-object
        // drop 5, and drops given as text.
        Files.writeString(file, """
                [7, {"targetName": "no id"}, {"entityTypeId": " "},
                 {"entityTypeId": "test:a", "targetName": "A", "drops": [{"itemId": "x:fixed", "minCount": 3},
                   {"itemId": "x:odd", "minCount": "many", "maxCount": 2, "chance": true}, {"minCount": 1}, 5]},
                 {"entityTypeId": "test:b", "drops": "none"}]""");
    }

    @Test
    @Order(1)
    void readsTheFileOnceSkippingBadEntriesWithFallbacks() throws Exception {
        // Only test:a and test:b survive. A missing targetName becomes "". x:fixed shows that a
        // missing maxCount comes out equal to minCount 3. x:odd shows that a non-number minCount
        // falls back to 1 and a non-number or missing chance to 0.0. Drops given as text leave
        // test:b with an empty list.
        assertEquals(List.of(
                new LootLensJournal.Entry("test:a", "A", List.of(
                        new ScanDropsResultPayload.Drop("x:fixed", 3, 3, 0.0f),
                        new ScanDropsResultPayload.Drop("x:odd", 1, 2, 0.0f))),
                new LootLensJournal.Entry("test:b", "", List.of())), LootLensJournal.entries());
        // Overwriting the file leaves the two loaded entries, so the file is read once and not on
        // every call.
        Files.writeString(file, "[]");
        assertEquals(2, LootLensJournal.entries().size());
    }

    @Test
    @Order(2)
    void remembersNewestLastSavesAndDropsTheLeastRecentlyScannedPast200() throws Exception {
        ScanDropsResultPayload.Drop drop = new ScanDropsResultPayload.Drop("x:y", 1, 4, 0.5f);
        LootLensJournal.remember(new ScanDropsResultPayload(1, "test:a", "A2", "", List.of(drop)));
        // A blank id is ignored. If it were stored, the list would reach 202 and lose test:a as
        // well.
        LootLensJournal.remember(new ScanDropsResultPayload(1, " ", "blank", "", List.of()));
        // Trace: [b, a] after re-remembering a, then 199 new entries make 201. The least recent,
        // test:b, is dropped, leaving [a, n0 ... n198].
        for (int i = 0; i < 199; i++) {
            LootLensJournal.remember(new ScanDropsResultPayload(1, "test:n" + i, "N", "", List.of()));
        }
        List<LootLensJournal.Entry> entries = LootLensJournal.entries();
        assertEquals(200, entries.size());
        assertEquals(new LootLensJournal.Entry("test:a", "A2", List.of(drop)), entries.get(0));
        assertEquals("test:n198", entries.get(199).entityTypeId());

        // The saved file holds the same 200 entries in the same order, each drop written with its
        // four named fields.
        JsonArray saved = JsonParser.parseString(Files.readString(file)).getAsJsonArray();
        assertEquals(200, saved.size());
        assertEquals(JsonParser.parseString("""
                {"entityTypeId": "test:a", "targetName": "A2", "drops": [{"itemId": "x:y", "minCount": 1, "maxCount": 4, "chance": 0.5}]}"""),
                saved.get(0));
    }
}
