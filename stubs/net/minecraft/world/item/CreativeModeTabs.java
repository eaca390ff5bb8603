// Stand-in for the host: the keys of the vanilla creative tabs.
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> TOOLS_AND_UTILITIES = new ResourceKey<>(Identifier.parse("tools_and_utilities"));
    public static final ResourceKey<CreativeModeTab> COMBAT = new ResourceKey<>(Identifier.parse("combat"));

    private CreativeModeTabs() {
    }
}
