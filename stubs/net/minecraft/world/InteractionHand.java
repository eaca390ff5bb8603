// Stand-in for the host: the hand an item is used with.
package net.minecraft.world;

public enum InteractionHand {
    /**
     * The host also has OFF_HAND.
     */
    MAIN_HAND
}
