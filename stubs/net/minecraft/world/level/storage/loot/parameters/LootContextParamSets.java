// Stand-in for the host: the named sets of loot parameters.
package net.minecraft.world.level.storage.loot.parameters;

public final class LootContextParamSets {
    public static final String ENTITY = "entity";

    private LootContextParamSets() {
    }
}
