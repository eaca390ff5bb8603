/*
 * Static helpers that turn one scanned drop into an icon stack, an optional count label and a
 * percentage chance label for client display.
 */
package com.dalvetor.lootlens.client;

import com.dalvetor.lootlens.network.ScanDropsResultPayload;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

final class DropDisplay {
	private DropDisplay() {
	}

	/**
	 * A null or air lookup shows a barrier icon instead. Stack size is maxCount floored at 1, so a
	 * 0-0 drop still shows one item.
	 */
	static ItemStack stackFor(ScanDropsResultPayload.Drop drop) {
		Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(drop.itemId()));
		if (item == null || item == Items.AIR) {
			return new ItemStack(Items.BARRIER);
		}

		return new ItemStack(item, Math.max(1, drop.maxCount()));
	}

	/**
	 * Equal counts give null when 1 or less, so no count is drawn; 3-3 gives "3", and 2-5 gives
	 * "2-5".
	 */
	static String countLabel(ScanDropsResultPayload.Drop drop) {
		if (drop.minCount() == drop.maxCount()) {
			return drop.maxCount() > 1 ? Integer.toString(drop.maxCount()) : null;
		}

		return drop.minCount() + "-" + drop.maxCount();
	}

	static Component chanceLabel(ScanDropsResultPayload.Drop drop) {
		// Chance is a fraction: 0.125 becomes 12.5, which rounds to "13%".
		return Component.literal(Math.round(drop.chance() * 100.0f) + "%");
	}
}
