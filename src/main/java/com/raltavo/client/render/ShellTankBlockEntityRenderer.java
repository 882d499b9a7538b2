/*
 * Client renderer for shell tank block entities. Each frame it copies one fact into a reusable
 * render state: whether the tank currently holds a shell snapshot. The submit step queues nothing,
 * so that flag is filled in but no geometry is drawn from it.
 */
package com.raltavo.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.raltavo.block.entity.ShellTankBlockEntity;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public final class ShellTankBlockEntityRenderer implements BlockEntityRenderer<ShellTankBlockEntity, ShellTankBlockEntityRenderer.State> {
    public ShellTankBlockEntityRenderer(BlockEntityRendererProvider.Context ignored) {
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(ShellTankBlockEntity blockEntity, State state, float partialTicks, Vec3 cameraPosition, @Nullable ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
        // Calling the default extraction first fills in the base render-state fields before the
        // shell flag is added on top.
        BlockEntityRenderer.super.extractRenderState(blockEntity, state, partialTicks, cameraPosition, crumblingOverlay);
        state.hasShell = blockEntity.snapshot().isPresent();
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, CameraRenderState cameraRenderState) {
    }

    @Override
    public boolean shouldRenderOffScreen() {
        // Returning true asks the renderer not to cull this block entity when its block position
        // falls outside the view.
        return true;
    }

    /**
     * Per-frame render state. It carries only the shell flag beyond the base fields.
     */
    public static final class State extends BlockEntityRenderState {
        public boolean hasShell;
    }
}
