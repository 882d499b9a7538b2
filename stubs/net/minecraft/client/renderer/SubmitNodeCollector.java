// Stand-in for Minecraft's SubmitNodeCollector: where renderers submit what to draw; the stand-in draws nothing.
package net.minecraft.client.renderer;

public interface SubmitNodeCollector {
}
