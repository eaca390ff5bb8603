// Stand-in for the host: a registered item, made when its register is handed to the mod bus.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.world.item.Item;

public class DeferredItem<T extends Item> {
    private final Supplier<? extends T> factory;
    private T value;

    DeferredItem(Supplier<? extends T> factory) {
        this.factory = factory;
    }

    T create() {
        value = factory.get();
        return value;
    }

    /** Null until the register is handed to the mod bus. */
    public T get() {
        // NeoForge throws instead while unbound.
        return value;
    }
}
