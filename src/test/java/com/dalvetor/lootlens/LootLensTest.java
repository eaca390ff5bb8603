/*
 * Checks what the mod sets up when start constructs it and posts its registration events: the
 * item, three payload channels, one key mapping and one GUI layer. It also checks the creative tab
 * contents, that the J key and the guide item each open the journal within one tick, and that the
 * payload codecs read back exactly what they wrote.
 */
package com.dalvetor.lootlens;

import static example.LootLensExample.start;
import static example.LootLensExample.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dalvetor.lootlens.client.LootLensJournalScreen;
import com.dalvetor.lootlens.network.OpenJournalPayload;
import com.dalvetor.lootlens.network.ScanDropsRequestPayload;
import com.dalvetor.lootlens.network.ScanDropsResultPayload;
import com.dalvetor.lootlens.registry.ModItems;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

class LootLensTest {
    @TempDir
    static Path gameDir;
    static IEventBus modBus;

    @BeforeAll
    static void startMod() throws Exception {
        modBus = start(Path.of("stubs/data"), gameDir);
    }

    @Test
    void loadingRegistersTheItemPayloadsKeyAndLayer() {
        assertEquals(ModItems.LOOT_LENS_GUIDE.get(), BuiltInRegistries.ITEM.getValue(LootLens.id("loot_lens_guide")));
        // All three channels use version "2". The request channel carries true and the two
        // payloads the server sends to clients carry false.
        assertEquals(new PayloadRegistrar.Channel("2", true, ScanDropsRequestPayload.STREAM_CODEC),
                PayloadRegistrar.CHANNELS.get(ScanDropsRequestPayload.TYPE));
        assertEquals(new PayloadRegistrar.Channel("2", false, ScanDropsResultPayload.STREAM_CODEC),
                PayloadRegistrar.CHANNELS.get(ScanDropsResultPayload.TYPE));
        assertEquals(new PayloadRegistrar.Channel("2", false, OpenJournalPayload.STREAM_CODEC),
                PayloadRegistrar.CHANNELS.get(OpenJournalPayload.TYPE));
        assertEquals(1, KeyMapping.ALL.size());
        // drop_preview is the only layer, so the overlay text that tick() returns in other tests
        // all comes from it.
        assertEquals(List.of(Identifier.parse("loot_lens:drop_preview")), List.copyOf(RegisterGuiLayersEvent.LAYERS.keySet()));
    }

    @Test
    void guideIsInTheToolsAndUtilitiesTabOnly() {
        assertEquals(List.of(ModItems.LOOT_LENS_GUIDE.get()),
                modBus.post(new BuildCreativeModeTabContentsEvent(CreativeModeTabs.TOOLS_AND_UTILITIES)).getAccepted());
        assertEquals(List.of(), modBus.post(new BuildCreativeModeTabContentsEvent(CreativeModeTabs.COMBAT)).getAccepted());
    }

    @Test
    void eachPressOfJOpensTheJournalOnce() {
        Minecraft minecraft = Minecraft.getInstance();
        // The click queues one press, which the client tick handler consumes on the next tick.
        KeyMapping.click(GLFW.GLFW_KEY_J);
        tick();
        assertInstanceOf(LootLensJournalScreen.class, minecraft.screen);
        minecraft.screen.onClose();
        // A second tick after closing leaves no screen, so the single press was used up once.
        tick();
        assertNull(minecraft.screen);
    }

    @Test
    void usingTheGuideOpensTheJournal() {
        Minecraft minecraft = Minecraft.getInstance();
        ServerPlayer player = (ServerPlayer) minecraft.player;
        // On the server side use sends OpenJournalPayload. The next tick delivers it and the
        // client opens the screen.
        assertEquals(InteractionResult.SUCCESS, ModItems.LOOT_LENS_GUIDE.get().use(player.level(), player, InteractionHand.MAIN_HAND));
        tick();
        assertInstanceOf(LootLensJournalScreen.class, minecraft.screen);
        // The screen is closed again so the other tests in this class start with none.
        minecraft.setScreen(null);
    }

    @Test
    void payloadsDecodeToWhatWasEncodedAndOver64DropsAreRefused() {
        ScanDropsResultPayload.Drop drop = new ScanDropsResultPayload.Drop("minecraft:bone", 1, 300, 0.255f);
        // 70000 does not fit in 16 bits, 300 does not fit in 8 bits, and the check mark is outside
        // ASCII, so the round trip covers wide numbers and multi-byte text.
        ScanDropsResultPayload result = new ScanDropsResultPayload(70000, "minecraft:skeleton", "Skeleton ✓", "", List.of(drop, drop));
        ByteBuf buffer = Unpooled.buffer();
        ScanDropsResultPayload.STREAM_CODEC.encode(buffer, result);
        ScanDropsRequestPayload.STREAM_CODEC.encode(buffer, new ScanDropsRequestPayload(-5));
        OpenJournalPayload.STREAM_CODEC.encode(buffer, new OpenJournalPayload());
        assertEquals(result, ScanDropsResultPayload.STREAM_CODEC.decode(buffer));
        assertEquals(new ScanDropsRequestPayload(-5), ScanDropsRequestPayload.STREAM_CODEC.decode(buffer));
        assertEquals(new OpenJournalPayload(), OpenJournalPayload.STREAM_CODEC.decode(buffer));
        // The three payloads share one buffer. No bytes left over means each decoder read exactly
        // what its encoder wrote, and the open payload writes nothing.
        assertEquals(0, buffer.readableBytes());

        // The buffer is empty at this point. 65 drops still encode, but decoding refuses them, so
        // the 64-drop limit is enforced on read.
        ScanDropsResultPayload.STREAM_CODEC.encode(buffer, new ScanDropsResultPayload(1, "", "", "", Collections.nCopies(65, drop)));
        assertThrows(RuntimeException.class, () -> ScanDropsResultPayload.STREAM_CODEC.decode(buffer));
    }
}
