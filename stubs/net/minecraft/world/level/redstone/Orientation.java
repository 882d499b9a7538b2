// Stand-in for Minecraft's Orientation: the direction of a redstone update; the stand-in sends none, so it passes null.
package net.minecraft.world.level.redstone;

public final class Orientation {
    private Orientation() {
    }
}
