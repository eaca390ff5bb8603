/*
 * Client-side journal of scan results, keyed by entity type id in a LinkedHashMap ordered by when
 * each type was last remembered and capped at 200 entries. It loads lazily from a JSON file in the
 * game's config directory on first use, and the whole map is rewritten to that file after each
 * remembered result. Reading tolerates bad content: entries and drops without an id are skipped,
 * missing numbers fall back to defaults, and read or parse failures are swallowed, leaving
 * whatever was loaded.
 */
package com.dalvetor.lootlens.client;

import com.dalvetor.lootlens.network.ScanDropsResultPayload;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;

public final class LootLensJournal {
	/**
	 * One remembered scan; both creation paths store the drops as an unmodifiable list.
	 */
	public record Entry(String entityTypeId, String targetName, List<ScanDropsResultPayload.Drop> drops) {
	}

	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final int MAX_ENTRIES = 200;
	private static final Map<String, Entry> ENTRIES = new LinkedHashMap<>();
	private static boolean loaded;

	private LootLensJournal() {
	}

	/**
	 * Blank type ids are ignored. Loading first means the following save keeps stored entries
	 * rather than overwriting the file with only the new one.
	 */
	public static void remember(ScanDropsResultPayload payload) {
		if (payload.entityTypeId().isBlank()) {
			return;
		}

		ensureLoaded();
		// Re-inserting moves the entry to the end so the oldest entries are evicted first.
		ENTRIES.remove(payload.entityTypeId());
		ENTRIES.put(payload.entityTypeId(), new Entry(payload.entityTypeId(), payload.targetName(), List.copyOf(payload.drops())));

		// Evicts from the front, the least recently remembered. At 200 entries a new type makes
		// 201, so the first one is removed.
		while (ENTRIES.size() > MAX_ENTRIES) {
			String firstKey = ENTRIES.keySet().iterator().next();
			ENTRIES.remove(firstKey);
		}

		// Writes the file synchronously on every call; write errors are ignored.
		save();
	}

	public static List<Entry> entries() {
		ensureLoaded();
		// An unmodifiable snapshot in oldest-to-newest order.
		return List.copyOf(ENTRIES.values());
	}

	public static boolean hasEntry(String entityTypeId) {
		ensureLoaded();
		return ENTRIES.containsKey(entityTypeId);
	}

	private static void ensureLoaded() {
		if (loaded) {
			return;
		}

		// Set before reading, so a missing or unreadable file is not retried on later calls.
		loaded = true;
		Path path = journalPath();
		if (!Files.exists(path)) {
			return;
		}

		// The root must be a JSON array of objects. A repeated type id replaces the earlier entry
		// but keeps its position.
		try (Reader reader = Files.newBufferedReader(path)) {
			JsonElement root = JsonParser.parseReader(reader);
			if (!root.isJsonArray()) {
				return;
			}

			for (JsonElement element : root.getAsJsonArray()) {
				if (!element.isJsonObject()) {
					continue;
				}

				Entry entry = readEntry(element.getAsJsonObject());
				if (entry != null) {
					ENTRIES.put(entry.entityTypeId(), entry);
				}
			}
		} catch (IOException | IllegalStateException | JsonParseException ignored) {
		}
	}

	/**
	 * Returns null when entityTypeId is missing or blank; a missing or non-array drops field gives
	 * an empty list.
	 */
	private static Entry readEntry(JsonObject object) {
		String entityTypeId = getString(object, "entityTypeId");
		if (entityTypeId.isBlank()) {
			return null;
		}

		String targetName = getString(object, "targetName");
		JsonArray dropsJson = object.has("drops") && object.get("drops").isJsonArray()
			? object.getAsJsonArray("drops")
			: new JsonArray();
		List<ScanDropsResultPayload.Drop> drops = dropsJson.asList().stream()
			.filter(JsonElement::isJsonObject)
			.map(JsonElement::getAsJsonObject)
			.map(LootLensJournal::readDrop)
			.filter(drop -> drop != null)
			.toList();

		return new Entry(entityTypeId, targetName, drops);
	}

	private static ScanDropsResultPayload.Drop readDrop(JsonObject object) {
		String itemId = getString(object, "itemId");
		if (itemId.isBlank()) {
			return null;
		}

		// Defaults: minCount 1, maxCount equal to the minCount just read, chance 0. For example
		// {"itemId":"x","minCount":2} reads as 2-2 at 0.
		int minCount = getInt(object, "minCount", 1);
		int maxCount = getInt(object, "maxCount", minCount);
		float chance = getFloat(object, "chance", 0.0f);
		return new ScanDropsResultPayload.Drop(itemId, minCount, maxCount, chance);
	}

	private static void save() {
		Path path = journalPath();
		try {
			// Creates the config directory so the first save works when it does not exist yet.
			Files.createDirectories(path.getParent());
			try (Writer writer = Files.newBufferedWriter(path)) {
				GSON.toJson(toJson(), writer);
			}
		} catch (IOException ignored) {
		}
	}

	private static JsonArray toJson() {
		JsonArray root = new JsonArray();
		for (Entry entry : ENTRIES.values()) {
			JsonObject entryJson = new JsonObject();
			entryJson.addProperty("entityTypeId", entry.entityTypeId());
			entryJson.addProperty("targetName", entry.targetName());

			JsonArray dropsJson = new JsonArray();
			for (ScanDropsResultPayload.Drop drop : entry.drops()) {
				JsonObject dropJson = new JsonObject();
				dropJson.addProperty("itemId", drop.itemId());
				dropJson.addProperty("minCount", drop.minCount());
				dropJson.addProperty("maxCount", drop.maxCount());
				dropJson.addProperty("chance", drop.chance());
				dropsJson.add(dropJson);
			}

			entryJson.add("drops", dropsJson);
			root.add(entryJson);
		}

		return root;
	}

	private static Path journalPath() {
		return Minecraft.getInstance().gameDirectory.toPath().resolve("config").resolve("loot_lens_journal.json");
	}

	private static String getString(JsonObject object, String key) {
		// Returns an empty string when the key is absent or not a primitive, so callers check
		// isBlank.
		return object.has(key) && object.get(key).isJsonPrimitive() ? object.get(key).getAsString() : "";
	}

	/**
	 * A non-numeric string throws NumberFormatException, which maps to the fallback.
	 */
	private static int getInt(JsonObject object, String key, int fallback) {
		try {
			return object.has(key) && object.get(key).isJsonPrimitive() ? object.get(key).getAsInt() : fallback;
		} catch (NumberFormatException | UnsupportedOperationException ignored) {
			return fallback;
		}
	}

	private static float getFloat(JsonObject object, String key, float fallback) {
		try {
			return object.has(key) && object.get(key).isJsonPrimitive() ? object.get(key).getAsFloat() : fallback;
		} catch (NumberFormatException | UnsupportedOperationException ignored) {
			return fallback;
		}
	}
}
