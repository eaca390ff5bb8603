/*
 * Declares the guide item in a deferred item register keyed by the mod id. register attaches that
 * register to the mod event bus, and LOOT_LENS_GUIDE.get() works only after that bus has run item
 * registration.
 */
package com.dalvetor.lootlens.registry;

import com.dalvetor.lootlens.LootLens;
import com.dalvetor.lootlens.item.LootLensGuideItem;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {
	private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(LootLens.MOD_ID);
	/**
	 * The name becomes the id loot_lens_guide under the mod id, which LootLensTest looks up
	 * through LootLens.id. The constructor reference receives the Item.Properties that the
	 * register builds.
	 */
	public static final DeferredItem<LootLensGuideItem> LOOT_LENS_GUIDE = ITEMS.registerItem("loot_lens_guide", LootLensGuideItem::new);

	private ModItems() {
	}

	public static void register(IEventBus modBus) {
		ITEMS.register(modBus);
	}
}
