// Stand-in for the host: makes the damage sources that loot rolls are given.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public record DamageSource(Entity attacker) {
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource(player);
    }
}
