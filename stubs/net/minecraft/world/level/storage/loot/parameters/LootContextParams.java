// Stand-in for the host: the keys of what a loot roll is told about its context.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public final class LootContextParams {
    public static final Key<Entity> THIS_ENTITY = new Key<>();
    public static final Key<Vec3> ORIGIN = new Key<>();
    public static final Key<DamageSources.DamageSource> DAMAGE_SOURCE = new Key<>();
    public static final Key<Entity> ATTACKING_ENTITY = new Key<>();
    public static final Key<Entity> DIRECT_ATTACKING_ENTITY = new Key<>();
    public static final Key<Player> LAST_DAMAGE_PLAYER = new Key<>();

    private LootContextParams() {
    }

    public static final class Key<T> {
    }
}
