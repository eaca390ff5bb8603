// Stand-in for the host: the context of a loot roll.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/**
 * Unlike Minecraft, create ignores the parameter set and never throws for a missing required
 * parameter.
 */
public class LootParams {
    private final Map<LootContextParams.Key<?>, Object> parameters;

    private LootParams(Map<LootContextParams.Key<?>, Object> parameters) {
        this.parameters = parameters;
    }

    public boolean has(LootContextParams.Key<?> key) {
        return parameters.containsKey(key);
    }

    public static class Builder {
        private final Map<LootContextParams.Key<?>, Object> parameters = new HashMap<>();

        public Builder(ServerLevel level) {
        }

        public <T> Builder withParameter(LootContextParams.Key<T> key, T value) {
            parameters.put(key, value);
            return this;
        }

        /** A null value is left out. */
        public <T> Builder withOptionalParameter(LootContextParams.Key<T> key, T value) {
            return value == null ? this : withParameter(key, value);
        }

        public LootParams create(String paramSet) {
            return new LootParams(parameters);
        }
    }
}
