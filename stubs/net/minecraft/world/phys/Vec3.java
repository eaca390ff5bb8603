// Stand-in for the host: a position.
package net.minecraft.world.phys;

public record Vec3(double x, double y, double z) {
}
