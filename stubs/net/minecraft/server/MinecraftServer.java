// Stand-in for the host: the integrated server. When it starts it reads every loot table under
// <dataDir>/<namespace>/loot_table/, and registers an entity type for each table under entities/.
package net.minecraft.server;

import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.storage.loot.LootTable;

public class MinecraftServer {
    private final Map<ResourceKey<LootTable>, LootTable> lootTables = new HashMap<>();

    public MinecraftServer(Path dataDir) throws IOException {
        List<Path> files;
        try (Stream<Path> walk = Files.walk(dataDir)) {
            files = walk.filter(file -> file.toString().endsWith(".json")).toList();
        }
        for (Path file : files) {
            Path relative = dataDir.relativize(file);
            if (relative.getNameCount() < 3 || !relative.getName(1).toString().equals("loot_table")) {
                continue;
            }
            String path = relative.subpath(2, relative.getNameCount()).toString().replace('\\', '/').replaceAll("\\.json$", "");
            ResourceKey<LootTable> key = new ResourceKey<>(Identifier.fromNamespaceAndPath(relative.getName(0).toString(), path));
            lootTables.put(key, new LootTable(JsonParser.parseString(Files.readString(file)).getAsJsonObject()));
            // The host registers entity types in code, not from loot table files.
            if (path.startsWith("entities/")) {
                Identifier typeId = Identifier.fromNamespaceAndPath(key.location().namespace(), path.substring("entities/".length()));
                BuiltInRegistries.ENTITY_TYPE.register(typeId, new EntityType<>(typeId, key));
            }
        }
    }

    /** The registries that data packs reload; here the server itself holds them. */
    public MinecraftServer reloadableRegistries() {
        return this;
    }

    /** An unknown key gives an empty table. */
    public LootTable getLootTable(ResourceKey<LootTable> key) {
        return lootTables.getOrDefault(key, LootTable.EMPTY);
    }
}
