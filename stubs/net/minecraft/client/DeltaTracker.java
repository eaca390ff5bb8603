// Stand-in for the host: the frame timing handed to GUI layers.
package net.minecraft.client;

public interface DeltaTracker {
}
