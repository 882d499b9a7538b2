package com.raltavo.client;

import com.raltavo.block.entity.ShellTankBlockEntity;
import com.raltavo.client.screen.ShellTankScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

/**
 * Opens client screens for blocks; kept apart so that common block code only names it.
 */
public final class ClientScreenOpener {
    private ClientScreenOpener() {
    }

    /**
     * Opens the tank screen on the client's own copy of the tank; nothing opens if no tank is
     * there.
     */
    public static void openShellTank(BlockPos pos) {
        Minecraft client = Minecraft.getInstance();
        if (client.level != null && client.level.getBlockEntity(pos) instanceof ShellTankBlockEntity tank) {
            client.setScreen(new ShellTankScreen(tank));
        }
    }
}
