// Stand-in for Minecraft's HolderLookup: the registries a level hands to codecs.
package net.minecraft.core;

public interface HolderLookup {
    /** In the stand-in every registry is a built-in one, so a provider carries nothing more. */
    interface Provider {
    }
}
