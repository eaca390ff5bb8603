/*
 * Tests the client-side scan. aimAt spawns a mob and points the client's hitResult at it. Each
 * tick() delivers queued packets, runs the client tick and returns the text the overlay drew.
 * PacketDistributor.inFlight() shows whether a request went out during that tick. The game is
 * started once for the class and the journal carries over between tests, so each test aims at a
 * different mob type.
 */
package com.dalvetor.lootlens;

import static example.LootLensExample.spawn;
import static example.LootLensExample.start;
import static example.LootLensExample.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvetor.lootlens.client.LootLensJournal;
import com.dalvetor.lootlens.client.LootLensJournalScreen;
import com.dalvetor.lootlens.network.ScanDropsResultPayload;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientScanTest {
    @TempDir
    static Path gameDir;
    static Minecraft minecraft;

    @BeforeAll
    static void startMod() throws Exception {
        start(Path.of("stubs/data"), gameDir);
        minecraft = Minecraft.getInstance();
    }

    static Entity aimAt(String typeId) {
        // Two blocks away keeps the mob in reach. Setting hitResult makes the client treat the
        // player as aiming at it.
        Entity mob = spawn(Identifier.parse(typeId), 2);
        minecraft.hitResult = new EntityHitResult(mob);
        return mob;
    }

    /** Ticks until a request is in flight, at most 60 ticks; 0 when none goes out. */
    static int ticksUntilRequest() {
        for (int tick = 1; tick <= 60; tick++) {
            tick();
            // The check comes after tick(), so the returned number is the tick on which the
            // request was sent, counted from the call.
            if (PacketDistributor.inFlight() > 0) {
                return tick;
            }
        }
        return 0;
    }

    @Test
    void aimingFor45TicksSendsOneRequestAndShowsTheResult() {
        aimAt("minecraft:zombie");
        for (int tick = 1; tick < 45; tick++) {
            // On ticks 1 to 44 the scan is still counting, so the overlay shows the type's
            // translation key and nothing is sent.
            assertEquals(List.of("114,169 Analyzing entity.minecraft.zombie"), tick());
            assertEquals(0, PacketDistributor.inFlight());
        }
        // The 45th aimed tick completes the scan: the request goes out and the overlay switches to
        // waiting.
        assertEquals(List.of("147,169 Waiting for results..."), tick());
        assertEquals(1, PacketDistributor.inFlight());
        // The tick that receives the result counts down the first of its 35 ticks.
        for (int tick = 0; tick < 34; tick++) {
            assertEquals(List.of("171,169 Drops analyzed"), tick());
        }
        // After the result's 35 ticks the overlay is empty.
        assertEquals(List.of(), tick());
        // The zombie is now in the journal, so 60 more aimed ticks send nothing.
        assertEquals(0, ticksUntilRequest());
        assertTrue(LootLensJournal.hasEntry("minecraft:zombie"));
    }

    @Test
    void lookingAwayOrOpeningAScreenResetsTheScan() {
        Entity mob = aimAt("minecraft:bat");
        for (int tick = 0; tick < 30; tick++) {
            tick();
        }
        minecraft.hitResult = null;
        // Losing the target clears the overlay on that very tick and drops the 30 ticks of
        // progress.
        assertEquals(List.of(), tick());
        minecraft.hitResult = new EntityHitResult(mob);
        for (int tick = 0; tick < 30; tick++) {
            tick();
        }
        minecraft.setScreen(new LootLensJournalScreen());
        // An open screen resets progress the same way. Here 30 ticks had been counted again.
        assertEquals(List.of(), tick());
        minecraft.setScreen(null);
        // 45, not 15, shows that the counter restarted from zero after the screen closed.
        assertEquals(45, ticksUntilRequest());
    }

    @Test
    void aTypeInTheJournalCountsAsScannedWithNoRequest() {
        // An entry stored beforehand is enough: aiming at that type never counts up or sends, and
        // the overlay stays empty.
        LootLensJournal.remember(new ScanDropsResultPayload(1, "test:known", "Known", "", List.of()));
        aimAt("test:known");
        assertEquals(0, ticksUntilRequest());
        assertEquals(List.of(), tick());
    }

    @Test
    void aLateResultIsStoredButDoesNotCompleteTheCurrentScan() {
        Entity other = spawn(Identifier.parse("test:other"), 2);
        aimAt("minecraft:cow");
        tick();
        // A result for a different entity arrives while the cow scan is one tick old.
        PacketDistributor.sendToPlayer((ServerPlayer) minecraft.player,
                new ScanDropsResultPayload(other.getId(), "test:other", "Other", "", List.of()));
        // The cow scan keeps counting: tick 2 still shows analyzing.
        assertEquals(List.of("123,169 Analyzing entity.minecraft.cow"), tick());
        assertTrue(LootLensJournal.hasEntry("test:other"));
        // 1 + 1 + 43 = 45, so the foreign result neither finished nor reset the cow's count.
        assertEquals(43, ticksUntilRequest());
        // The cow's own result then reports a missing loot table.
        assertEquals(List.of("174,169 No loot table"), tick());
    }
}
