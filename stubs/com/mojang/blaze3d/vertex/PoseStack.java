// Stand-in for Blaze3D's PoseStack: the renderer's transform stack; the stand-in draws nothing, so it holds none.
package com.mojang.blaze3d.vertex;

public final class PoseStack {
}
