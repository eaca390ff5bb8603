// Stand-in for the host: the side the game runs as.
package net.neoforged.api.distmarker;

public enum Dist {
    /**
     * Lacks NeoForge's DEDICATED_SERVER.
     */
    CLIENT
}
