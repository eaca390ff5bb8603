// Stand-in for the host: a typed key naming an entry of a registry.
package net.minecraft.resources;

/**
 * Unlike the host's key, no registry name is part of this key.
 */
public record ResourceKey<T>(Identifier location) {
}
