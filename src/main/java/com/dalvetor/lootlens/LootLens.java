/*
 * Mod entry point. The constructor registers the mod's items, the network payload listener and the
 * creative-tab listener on the mod event bus. It adds the client-side listeners only when running
 * on the client distribution.
 */
package com.dalvetor.lootlens;

import com.dalvetor.lootlens.client.LootLensClient;
import com.dalvetor.lootlens.network.LootLensNetwork;
import com.dalvetor.lootlens.registry.ModItems;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

@Mod(LootLens.MOD_ID)
public final class LootLens {
	public static final String MOD_ID = "loot_lens";

	public LootLens(IEventBus modBus) {
		ModItems.register(modBus);

		modBus.addListener(LootLensNetwork::registerPayloads);
		modBus.addListener(this::addCreativeTabItems);

		// Key mappings, client payload handlers and the overlay layer are wired only on the client
		// side.
		if (FMLEnvironment.getDist() == Dist.CLIENT) {
			LootLensClient.registerModBus(modBus);
		}
	}

	/**
	 * Builds an identifier in this mod's namespace; for example id("drop_preview") gives
	 * loot_lens:drop_preview.
	 */
	public static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath(MOD_ID, path);
	}

	private void addCreativeTabItems(BuildCreativeModeTabContentsEvent event) {
		if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
			event.accept(ModItems.LOOT_LENS_GUIDE.get());
		}
	}
}
