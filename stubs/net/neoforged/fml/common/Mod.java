// Stand-in for the host: marks a mod's entry class, which the loader constructs on the mod bus.
package net.neoforged.fml.common;

public @interface Mod {
    String value();
}
