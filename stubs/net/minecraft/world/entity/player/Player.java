// Stand-in for the host: a player.
package net.minecraft.world.entity.player;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    public Player(Level level) {
        // Each player makes its own unregistered type, unlike the host's one shared player type.
        super(new EntityType<>(Identifier.parse("player"), null), level);
    }
}
