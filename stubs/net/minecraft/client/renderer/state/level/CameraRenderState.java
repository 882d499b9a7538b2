// Stand-in for Minecraft's CameraRenderState: the camera a frame is drawn from.
package net.minecraft.client.renderer.state.level;

import net.minecraft.world.phys.Vec3;

public record CameraRenderState(Vec3 pos) {
}
