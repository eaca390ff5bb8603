/*
 * Tests the journal screen. @BeforeAll fills the journal once with six entries in this order: a
 * vanilla zombie with seven drops, a modded ghoul, and four vanilla mobs with blank names. Each
 * test gets a fresh screen from open(), so search and filter state never carries over. shown drops
 * the "x,y " position in front of each drawn text, and click relies on that position to hit a
 * widget.
 */
package com.dalvetor.lootlens;

import static example.LootLensExample.click;
import static example.LootLensExample.render;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvetor.lootlens.client.LootLensJournal;
import com.dalvetor.lootlens.client.LootLensJournalScreen;
import com.dalvetor.lootlens.network.ScanDropsResultPayload;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JournalScreenTest {
    @TempDir
    static Path gameDir;
    Screen screen;

    @BeforeAll
    static void fillTheJournal() throws Exception {
        example.LootLensExample.start(Path.of("stubs/data"), gameDir);
        // The drops cover a count range, a fixed count above 1, a rounding case (0.255 and 0.004),
        // an item id with no item, and seven drops in all, so that one column overflows.
        LootLensJournal.remember(new ScanDropsResultPayload(1, "minecraft:zombie", "Shambler", "", List.of(
                new ScanDropsResultPayload.Drop("minecraft:rotten_flesh", 2, 4, 0.255f),
                new ScanDropsResultPayload.Drop("minecraft:iron_ingot", 3, 3, 0.5f),
                new ScanDropsResultPayload.Drop("minecraft:carrot", 1, 1, 0.004f),
                new ScanDropsResultPayload.Drop("test:unknown", 1, 1, 1.0f),
                new ScanDropsResultPayload.Drop("x:5", 1, 1, 1.0f),
                new ScanDropsResultPayload.Drop("x:6", 1, 1, 1.0f),
                new ScanDropsResultPayload.Drop("x:7", 1, 1, 1.0f))));
        LootLensJournal.remember(new ScanDropsResultPayload(1, "othermod:ghoul", "Ghoul Lord", "", List.of()));
        for (int i = 3; i <= 6; i++) {
            LootLensJournal.remember(new ScanDropsResultPayload(1, "minecraft:mob" + i, "", "", List.of()));
        }
    }

    @BeforeEach
    void open() {
        Minecraft.getInstance().setScreen(new LootLensJournalScreen());
        screen = Minecraft.getInstance().screen;
    }

    static List<String> shown(Screen screen) {
        // Keeps everything after the first space, so text that contains spaces stays whole.
        return render(screen).stream().map(line -> line.substring(line.indexOf(' ') + 1)).toList();
    }

    @Test
    void listsFourMobsAndTheSelectedMobsDropsWithLabels() {
        List<String> lines = shown(screen);
        // Each row draws a name and then an id, and four rows fit. The zombie shows its type's
        // translation key instead of the stored Shambler, the ghoul shows its stored name, and the
        // nameless mob3 shows its id twice.
        assertEquals(List.of("entity.minecraft.zombie", "minecraft:zombie", "Ghoul Lord", "othermod:ghoul", "minecraft:mob3",
                "minecraft:mob3", "minecraft:mob4", "minecraft:mob4"), lines.subList(2, 10));
        // A count of 1 draws no count text, and names longer than 20 characters end in "...".
        // Chances round to whole percents: 0.255 gives 26% and 0.004 gives 0%. The unknown item id
        // is drawn as a barrier.
        assertEquals(List.of("[minecraft:rotten_flesh]", "2-4", "item.minecraft.rotte...", "26%", "[minecraft:iron_ingot]", "3",
                "item.minecraft.iron_...", "50%", "[minecraft:carrot]", "item.minecraft.carrot", "0%", "[minecraft:barrier]", "item.minecraft.barrier", "100%"),
                lines.subList(13, 27));
        // Seven drops with +2 more means five are drawn in the narrow layout.
        assertEquals("+2 more", lines.get(30));

        // A 900-wide screen makes room for a second column, so all seven chances appear and the
        // overflow line goes.
        screen.init(900, 300);
        lines = shown(screen);
        assertEquals(7, lines.stream().filter(line -> line.endsWith("%")).count(), "two columns hold all seven drops");
        assertTrue(!lines.contains("+2 more"));
    }

    @Test
    void aRowClickSelectsAndTheWheelScrollsWithinItsLimits() {
        // The click at y 125 lands on the second row, so the ghoul becomes the selected mob shown
        // in the details.
        screen.mouseClicked(new MouseButtonEvent(40, 125, 0), false);
        assertEquals("othermod:ghoul", shown(screen).get(11));
        // With six mobs and four visible rows the scroll stops at offset 2. The last three of the
        // five scroll steps change nothing, and the list ends at mob6.
        for (int i = 0; i < 5; i++) {
            screen.mouseScrolled(40, 125, 0, -1);
        }
        assertEquals(List.of("minecraft:mob3", "minecraft:mob3", "minecraft:mob4", "minecraft:mob4", "minecraft:mob5", "minecraft:mob5",
                "minecraft:mob6", "minecraft:mob6"), shown(screen).subList(2, 10));
        // One step up moves back one row, so the ghoul's id sits under its name at the top.
        screen.mouseScrolled(40, 125, 0, 1);
        assertEquals("othermod:ghoul", shown(screen).get(3));
    }

    @Test
    void searchAndFiltersNarrowTheList() {
        click(screen, "Search mobs...");
        "SHAMB".chars().forEach(character -> screen.charTyped((char) character));
        assertEquals(List.of("entity.minecraft.zombie", "minecraft:zombie"), shown(screen).subList(2, 4));

        // A fresh screen clears the search text before the filters are tried.
        open();
        click(screen, "Modded");
        // The Modded filter leaves only the ghoul, whose name and id appear twice, and the
        // brackets move to the chosen filter.
        assertEquals(List.of("Ghoul Lord", "othermod:ghoul", "Ghoul Lord", "othermod:ghoul"), shown(screen).subList(2, 6));
        assertTrue(shown(screen).contains("[Modded]"));
        click(screen, "Vanilla");
        assertTrue(!shown(screen).contains("othermod:ghoul") && shown(screen).contains("[Vanilla]"));
        click(screen, "Search mobs...");
        "ghoul".chars().forEach(character -> screen.charTyped((char) character));
        // The filter and the search combine: Vanilla with "ghoul" matches nothing, and the screen
        // says so.
        assertTrue(shown(screen).contains("No mobs match."));

        click(screen, "gui.done");
        assertNull(Minecraft.getInstance().screen);
    }
}
