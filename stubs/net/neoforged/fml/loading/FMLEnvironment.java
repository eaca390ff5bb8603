// Stand-in for the host: the loader's environment; here always a client with its integrated server.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    private FMLEnvironment() {
    }

    public static Dist getDist() {
        return Dist.CLIENT;
    }
}
