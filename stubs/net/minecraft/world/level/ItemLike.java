// Stand-in for the host: anything that stands for an item.
package net.minecraft.world.level;

/**
 * Lacks Minecraft's asItem().
 */
public interface ItemLike {
}
