// Stand-in for the host: a kind of entity, with its name and the loot table it drops from, if any.
package net.minecraft.world.entity;

import java.util.Optional;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public class EntityType<T> {
    private final Identifier id;
    private final ResourceKey<LootTable> lootTable;

    /** A null loot table means the type has none. */
    public EntityType(Identifier id, ResourceKey<LootTable> lootTable) {
        this.id = id;
        this.lootTable = lootTable;
    }

    public Optional<ResourceKey<LootTable>> getDefaultLootTable() {
        return Optional.ofNullable(lootTable);
    }

    public Component getDescription() {
        return Component.translatable("entity." + id.namespace() + "." + id.path());
    }
}
