// Stand-in for the host: the vanilla items that the mod names.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Holds only two vanilla items.
 */
public final class Items {
    public static final Item AIR = BuiltInRegistries.ITEM.register(Identifier.parse("air"), new Item(new Item.Properties()));
    public static final Item BARRIER = BuiltInRegistries.ITEM.register(Identifier.parse("barrier"), new Item(new Item.Properties()));

    private Items() {
    }
}
