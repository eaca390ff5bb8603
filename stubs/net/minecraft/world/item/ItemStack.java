// Stand-in for the host: a count of one item.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.ItemLike;

/**
 * Holds just an item and a count; unlike Minecraft, getHoverName ignores any custom name.
 */
public class ItemStack {
    private final Item item;
    private final int count;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = (Item) item;
        this.count = count;
    }

    public boolean isEmpty() {
        return item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    public Component getHoverName() {
        Identifier id = BuiltInRegistries.ITEM.getKey(item);
        return Component.translatable("item." + id.namespace() + "." + id.path());
    }
}
