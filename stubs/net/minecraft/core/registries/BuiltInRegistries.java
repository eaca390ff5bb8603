// Stand-in for the host: the game's registries, mapping ids to values both ways.
package net.minecraft.core.registries;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>();
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>();

    private BuiltInRegistries() {
    }

    public static final class Registry<T> {
        private final Map<Identifier, T> values = new HashMap<>();
        private final Map<T, Identifier> keys = new HashMap<>();

        /** An unknown id gives null. */
        public T getValue(Identifier id) {
            // Unknown ids give null for both, while the host's defaulted item and entity
            // registries give air and pig.
            return values.get(id);
        }

        public Optional<T> getOptional(Identifier id) {
            return Optional.ofNullable(values.get(id));
        }

        public Identifier getKey(T value) {
            return keys.get(value);
        }

        public <V extends T> V register(Identifier id, V value) {
            values.put(id, value);
            keys.put(value, id);
            return value;
        }
    }
}
