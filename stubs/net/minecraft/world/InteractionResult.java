// Stand-in for the host: the outcome of using an item.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, PASS
}
