/*
 * Checks that a journal file cut off in the middle of its JSON gives an empty entry list rather
 * than an error. It also checks that the journal screen then shows its empty-list hint next to the
 * search box and filters.
 */
package com.dalvetor.lootlens;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalvetor.lootlens.client.LootLensJournal;
import com.dalvetor.lootlens.client.LootLensJournalScreen;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CorruptJournalTest {
    @Test
    void aCorruptFileGivesAnEmptyJournalAndTheScreenSaysSo(@TempDir Path gameDir) throws Exception {
        example.LootLensExample.start(Path.of("stubs/data"), gameDir);
        // The file is written after start but before anything reads the journal, so the broken
        // text is what the journal loads.
        Files.writeString(Files.createDirectories(gameDir.resolve("config")).resolve("loot_lens_journal.json"), "[{\"entityTypeId\": ");
        assertEquals(List.of(), LootLensJournal.entries());
        Minecraft.getInstance().setScreen(new LootLensJournalScreen());
        // The All filter starts selected, shown by its brackets, and the hint replaces the mob
        // list.
        assertEquals(List.of("162,-2 Loot Lens Journal", "34,36 No mobs scanned yet. Aim at a mob to analyze its drops.",
                "28,22 Search mobs...", "28,44 [All]", "74,44 Vanilla", "140,44 Modded", "173,224 gui.done"),
                example.LootLensExample.render(Minecraft.getInstance().screen));
    }
}
