package com.dalvetor.lootlens.item;

import com.dalvetor.lootlens.network.OpenJournalPayload;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Using the guide opens the journal: the server tells the using player's client to open it.
 */
public class LootLensGuideItem extends Item {
	public LootLensGuideItem(Item.Properties properties) {
		super(properties);
	}

	/**
	 * The client returns SUCCESS as well, though it sends nothing; only the server's payload opens
	 * the journal, one tick later.
	 */
	@Override
	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		// Only the server side holds a ServerPlayer; the client waits for the payload.
		if (player instanceof ServerPlayer serverPlayer) {
			PacketDistributor.sendToPlayer(serverPlayer, new OpenJournalPayload());
		}

		return InteractionResult.SUCCESS;
	}
}
