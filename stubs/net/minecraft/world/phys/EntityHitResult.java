// Stand-in for the host: the crosshair resting on an entity.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public record EntityHitResult(Entity getEntity) {
}
