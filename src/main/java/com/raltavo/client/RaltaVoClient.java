/*
 * Runs once at client startup to hook up the client side: shell tank block entities get their
 * renderer, the shell machine menu type gets its screen, and then the client half of shell
 * networking is set up.
 */
package com.raltavo.client;

import com.raltavo.client.render.ShellTankBlockEntityRenderer;
import com.raltavo.client.screen.ShellMachineScreen;
import com.raltavo.network.ShellNetworking;
import com.raltavo.registry.ModBlockEntities;
import com.raltavo.registry.ModMenus;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;

public final class RaltaVoClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        BlockEntityRenderers.register(ModBlockEntities.SHELL_TANK, ShellTankBlockEntityRenderer::new);
        MenuScreens.register(ModMenus.SHELL_MACHINE, ShellMachineScreen::new);
        ShellNetworking.initializeClient();
    }
}
