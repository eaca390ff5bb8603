// Stand-in for the host: an item, which a player can use.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

/**
 * Properties are ignored here, unlike Minecraft.
 */
public class Item implements ItemLike {
    public Item(Properties properties) {
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public static class Properties {
    }
}
