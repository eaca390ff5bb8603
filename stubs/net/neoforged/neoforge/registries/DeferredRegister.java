// Stand-in for the host: a mod's list of entries, registered under its mod id when handed to the mod bus.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    public static Items createItems(String modId) {
        return new Items(modId);
    }

    public static class Items extends DeferredRegister<Item> {
        private final String modId;
        private final Map<String, DeferredItem<?>> entries = new LinkedHashMap<>();

        Items(String modId) {
            this.modId = modId;
        }

        public <I extends Item> DeferredItem<I> registerItem(String name, Function<Item.Properties, ? extends I> factory) {
            DeferredItem<I> holder = new DeferredItem<>(() -> factory.apply(new Item.Properties()));
            // A repeated name replaces the earlier entry; NeoForge throws.
            entries.put(name, holder);
            return holder;
        }

        /** The host's registration runs here at once: each item is made and put into ITEM as modId:name. */
        public void register(IEventBus modBus) {
            entries.forEach((name, holder) -> BuiltInRegistries.ITEM.register(Identifier.fromNamespaceAndPath(modId, name), holder.create()));
        }
    }
}
