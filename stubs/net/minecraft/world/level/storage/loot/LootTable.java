// Stand-in for the host: a loot table in vanilla's JSON format, this subset: pools with rolls, conditions and
// entries; minecraft:item entries with name, weight, conditions and functions; minecraft:set_count; the conditions
// minecraft:random_chance and minecraft:killed_by_player. Each item it names is registered if missing.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/**
 * Reads a subset of vanilla's JSON directly, and its constructor registers unknown item names,
 * which Minecraft's loot tables never do.
 */
public class LootTable {
    public static final LootTable EMPTY = new LootTable(new JsonObject());
    private final JsonObject json;

    public LootTable(JsonObject json) {
        this.json = json;
        for (JsonElement pool : array(json, "pools")) {
            for (JsonElement entry : array(pool.getAsJsonObject(), "entries")) {
                if (entry.getAsJsonObject().has("name")) {
                    Identifier id = Identifier.parse(entry.getAsJsonObject().get("name").getAsString());
                    if (BuiltInRegistries.ITEM.getValue(id) == null) {
                        BuiltInRegistries.ITEM.register(id, new Item(new Item.Properties()));
                    }
                }
            }
        }
    }

    /** One seed, one result: the rolls use new Random(seed). */
    public List<ItemStack> getRandomItems(LootParams params, long seed) {
        // java.util.Random stands in for Minecraft's random source, so a seed gives different
        // drops than in the game.
        Random random = new Random(seed);
        List<ItemStack> items = new ArrayList<>();
        for (JsonElement poolElement : array(json, "pools")) {
            JsonObject pool = poolElement.getAsJsonObject();
            if (!conditionsHold(pool, params, random)) {
                continue;
            }
            // Unlike Minecraft, bonus_rolls is ignored, and weights leave out quality and luck.
            for (int roll = number(pool.get("rolls"), random); roll > 0; roll--) {
                List<JsonObject> entries = new ArrayList<>();
                int totalWeight = 0;
                for (JsonElement entry : array(pool, "entries")) {
                    if (conditionsHold(entry.getAsJsonObject(), params, random)) {
                        entries.add(entry.getAsJsonObject());
                        totalWeight += weight(entry.getAsJsonObject());
                    }
                }
                if (totalWeight == 0) {
                    continue;
                }
                int pick = random.nextInt(totalWeight);
                for (JsonObject entry : entries) {
                    pick -= weight(entry);
                    if (pick < 0) {
                        // A chosen entry of any other type drops nothing, where Minecraft would
                        // expand tables, tags and alternatives.
                        if ("minecraft:item".equals(entry.get("type").getAsString())) {
                            items.add(itemStack(entry, random));
                        }
                        break;
                    }
                }
            }
        }
        return items;
    }

    private static ItemStack itemStack(JsonObject entry, Random random) {
        int count = 1;
        // Only set_count is applied; other functions and its add flag are ignored, unlike
        // Minecraft.
        for (JsonElement function : array(entry, "functions")) {
            if ("minecraft:set_count".equals(function.getAsJsonObject().get("function").getAsString())) {
                count = number(function.getAsJsonObject().get("count"), random);
            }
        }
        return new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(entry.get("name").getAsString())), count);
    }

    private static boolean conditionsHold(JsonObject object, LootParams params, Random random) {
        for (JsonElement element : array(object, "conditions")) {
            JsonObject condition = element.getAsJsonObject();
            String type = condition.get("condition").getAsString();
            if (type.equals("minecraft:random_chance") && random.nextFloat() >= condition.get("chance").getAsFloat()
                    || type.equals("minecraft:killed_by_player") && !params.has(LootContextParams.LAST_DAMAGE_PLAYER)) {
                return false;
            }
        }
        return true;
    }

    /** A number, or a uniform {min, max} with both ends included. */
    private static int number(JsonElement element, Random random) {
        if (element.isJsonPrimitive()) {
            return (int) element.getAsFloat();
        }
        int min = (int) element.getAsJsonObject().get("min").getAsFloat();
        int max = (int) element.getAsJsonObject().get("max").getAsFloat();
        return min + random.nextInt(max - min + 1);
    }

    private static int weight(JsonObject entry) {
        return entry.has("weight") ? entry.get("weight").getAsInt() : 1;
    }

    private static JsonArray array(JsonObject object, String key) {
        return object.has(key) ? object.getAsJsonArray(key) : new JsonArray();
    }
}
