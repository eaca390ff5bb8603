/*
 * Scans mobs the player looks at, on the client. Each post client tick polls the journal key,
 * advances a per-target scan timer and counts down the post-scan message. When the crosshair stays
 * on a non-player living entity for the scan duration with no screen open, one request goes to the
 * server. The result handler stores every result in the journal and completes the scan only when
 * the result matches the entity still in focus. Static fields hold the focus and scan state that
 * the tick logic updates and the overlay layer reads to draw either the progress bar or the
 * message.
 */
package com.dalvetor.lootlens.client;

import com.dalvetor.lootlens.LootLens;
import com.dalvetor.lootlens.network.OpenJournalPayload;
import com.dalvetor.lootlens.network.ScanDropsRequestPayload;
import com.dalvetor.lootlens.network.ScanDropsResultPayload;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.client.network.event.RegisterClientPayloadHandlersEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = LootLens.MOD_ID, value = Dist.CLIENT)
public final class LootLensClient {
	/**
	 * Ticks of continuous focus before a request is sent, about 2.25 seconds at 20 ticks per
	 * second.
	 */
	private static final int SCAN_DURATION_TICKS = 45;
	/**
	 * Ticks the analyzed message stays visible after a matching result arrives.
	 */
	private static final int ANALYZED_MESSAGE_TICKS = 35;
	private static final KeyMapping OPEN_JOURNAL_KEY = new KeyMapping(
		"key.loot_lens.open_journal",
		KeyConflictContext.IN_GAME,
		InputConstants.Type.KEYSYM,
		GLFW.GLFW_KEY_J,
		KeyMapping.Category.MISC
	);
	/**
	 * Network id of the entity under the crosshair, or -1 when there is none.
	 */
	private static int focusedEntityId = -1;
	private static String focusedEntityName = "";
	private static String focusedEntityTypeId = "";
	/**
	 * Counts focus ticks and is capped at SCAN_DURATION_TICKS.
	 */
	private static int scanTicks;
	/**
	 * True from sending a request until its result or a target change; it blocks further sends and
	 * switches the bar to the waiting label.
	 */
	private static boolean scanRequested;
	/**
	 * When this equals focusedEntityId, that target needs no request and shows no bar.
	 */
	private static int completedFocusedEntityId = -1;
	private static int analyzedMessageTicks;
	private static String analyzedMessageKey = "";

	private LootLensClient() {
	}

	public static void registerModBus(IEventBus modBus) {
		modBus.addListener(LootLensClient::registerKeyMappings);
		modBus.addListener(LootLensClient::registerClientPayloadHandlers);
		modBus.addListener(LootLensClient::registerGuiLayers);
	}

	@SubscribeEvent
	public static void onClientTick(ClientTickEvent.Post event) {
		// Handles each buffered press, not only the first one in the tick.
		while (OPEN_JOURNAL_KEY.consumeClick()) {
			openJournalScreen();
		}

		updateAutomaticScan();

		if (analyzedMessageTicks > 0) {
			analyzedMessageTicks--;
		}
	}

	public static void handleScanResult(ScanDropsResultPayload payload, IPayloadContext context) {
		LootLensJournal.remember(payload);

		// A result for an entity no longer in focus is kept in the journal but does not touch the
		// current scan state.
		if (payload.entityId() != focusedEntityId) {
			return;
		}

		scanRequested = false;
		completedFocusedEntityId = payload.entityId();
		analyzedMessageKey = payload.messageKey();
		analyzedMessageTicks = ANALYZED_MESSAGE_TICKS;
	}

	public static void handleOpenJournal(OpenJournalPayload payload, IPayloadContext context) {
		openJournalScreen();
	}

	public static void openJournalScreen() {
		Minecraft.getInstance().setScreen(new LootLensJournalScreen());
	}

	/**
	 * Called once per tick; losing the target clears all state, so looking away restarts the scan
	 * from zero.
	 */
	private static void updateAutomaticScan() {
		Minecraft minecraft = Minecraft.getInstance();
		Entity target = currentScannableTarget(minecraft);

		if (target == null) {
			resetScan();
			return;
		}

		// A new target starts from zero and drops any pending request, completion or message left
		// by the previous one.
		if (target.getId() != focusedEntityId) {
			focusedEntityId = target.getId();
			focusedEntityName = target.getDisplayName().getString();
			Identifier entityTypeId = BuiltInRegistries.ENTITY_TYPE.getKey(target.getType());
			focusedEntityTypeId = entityTypeId == null ? "" : entityTypeId.toString();
			scanTicks = 0;
			scanRequested = false;
			completedFocusedEntityId = -1;
			analyzedMessageTicks = 0;
		}

		// Entity types already in the journal count as scanned without a new request.
		if (completedFocusedEntityId != focusedEntityId && LootLensJournal.hasEntry(focusedEntityTypeId)) {
			scanTicks = 0;
			scanRequested = false;
			completedFocusedEntityId = focusedEntityId;
			return;
		}

		// Nothing to advance while waiting for a result or after completion.
		if (scanRequested || completedFocusedEntityId == focusedEntityId) {
			return;
		}

		// Advances one step per tick; on the 45th tick the request is sent once, and scanRequested
		// stops repeats.
		scanTicks = Math.min(SCAN_DURATION_TICKS, scanTicks + 1);
		if (scanTicks >= SCAN_DURATION_TICKS) {
			ClientPacketDistributor.sendToServer(new ScanDropsRequestPayload(focusedEntityId));
			scanRequested = true;
		}
	}

	/**
	 * Returns null while there is no player or level, while any screen is open, or when the
	 * crosshair is not on a non-player living entity.
	 */
	private static Entity currentScannableTarget(Minecraft minecraft) {
		if (minecraft.player == null || minecraft.level == null || minecraft.screen != null) {
			return null;
		}

		if (!(minecraft.hitResult instanceof EntityHitResult entityHitResult)) {
			return null;
		}

		Entity entity = entityHitResult.getEntity();
		return entity instanceof LivingEntity && !(entity instanceof Player) ? entity : null;
	}

	private static void resetScan() {
		focusedEntityId = -1;
		focusedEntityName = "";
		focusedEntityTypeId = "";
		scanTicks = 0;
		scanRequested = false;
		completedFocusedEntityId = -1;
		analyzedMessageTicks = 0;
	}

	/**
	 * The message takes priority over the bar; the bar shows only for a focused target whose scan
	 * is not complete.
	 */
	private static void renderOverlay(GuiGraphics graphics, DeltaTracker deltaTracker) {
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft.options.hideGui || minecraft.screen != null) {
			return;
		}

		if (analyzedMessageTicks > 0) {
			renderAnalyzedMessage(graphics);
		} else if (focusedEntityId >= 0 && completedFocusedEntityId != focusedEntityId) {
			renderScanBar(graphics);
		}
	}

	private static void renderScanBar(GuiGraphics graphics) {
		int width = 144;
		int height = 18;
		int x = (graphics.guiWidth() - width) / 2;
		// Centered horizontally, 76 pixels above the bottom of the scaled GUI.
		int y = graphics.guiHeight() - 76;
		// While waiting the bar is full; otherwise 18 of 45 ticks gives 0.4, and the fill is
		// round(140 * 0.4) = 56 pixels, 140 being the width inside the 2-pixel inset on each side.
		float progress = scanRequested ? 1.0f : scanTicks / (float) SCAN_DURATION_TICKS;
		int fillWidth = Math.round((width - 4) * progress);
		Font font = Minecraft.getInstance().font;
		Component label = scanRequested
			? Component.translatable("loot_lens.overlay.waiting")
			: Component.translatable("loot_lens.overlay.analyzing", focusedEntityName);

		graphics.fill(x, y, x + width, y + height, 0xCC101418);
		graphics.renderOutline(x, y, width, height, 0xAA73D2FF);
		graphics.fill(x + 2, y + 2, x + 2 + fillWidth, y + height - 2, 0xAA34D399);
		graphics.drawCenteredString(font, label, x + width / 2, y + 5, 0xFFFFFFFF);
	}

	private static void renderAnalyzedMessage(GuiGraphics graphics) {
		Font font = Minecraft.getInstance().font;
		int width = 96;
		int height = 18;
		int x = (graphics.guiWidth() - width) / 2;
		int y = graphics.guiHeight() - 76;
		graphics.fill(x, y, x + width, y + height, 0xCC101418);
		graphics.renderOutline(x, y, width, height, 0xAA34D399);
		// The result's own message, when it has one, replaces the analyzed message.
		String messageKey = analyzedMessageKey.isEmpty() ? "loot_lens.overlay.analyzed" : analyzedMessageKey;
		graphics.drawCenteredString(font, Component.translatable(messageKey), x + width / 2, y + 5, 0xFF9EE493);
	}

	private static void registerKeyMappings(RegisterKeyMappingsEvent event) {
		event.register(OPEN_JOURNAL_KEY);
	}

	private static void registerClientPayloadHandlers(RegisterClientPayloadHandlersEvent event) {
		event.register(ScanDropsResultPayload.TYPE, LootLensClient::handleScanResult);
		event.register(OpenJournalPayload.TYPE, LootLensClient::handleOpenJournal);
	}

	private static void registerGuiLayers(RegisterGuiLayersEvent event) {
		// Drawn above all other GUI layers under loot_lens:drop_preview.
		event.registerAboveAll(LootLens.id("drop_preview"), LootLensClient::renderOverlay);
	}
}
