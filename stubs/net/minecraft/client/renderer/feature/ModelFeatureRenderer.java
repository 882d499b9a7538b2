// Stand-in for Minecraft's ModelFeatureRenderer: the renderer is not rebuilt; only the crumbling overlay type is named.
package net.minecraft.client.renderer.feature;

public final class ModelFeatureRenderer {
    private ModelFeatureRenderer() {
    }

    /** How far a block is broken, from 0 to 9. */
    public record CrumblingOverlay(int progress) {
    }
}
