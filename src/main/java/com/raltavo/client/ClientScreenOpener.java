package com.raltavo.client;

import com.raltavo.block.entity.ShellTankBlockEntity;
import com.raltavo.client.screen.ShellSelectorScreen;
import com.raltavo.client.screen.ShellTankScreen;
import com.raltavo.network.ShellListPayload;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

/**
 * Opens client screens for blocks and the shell list; kept apart so that common code only names
 * it.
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
        // The client may not have the block entity at that position, and then no screen opens.
        if (client.level != null && client.level.getBlockEntity(pos) instanceof ShellTankBlockEntity tank) {
            client.setScreen(new ShellTankScreen(tank));
        }
    }

    /**
     * Opens the shell selector on a received shell list.
     */
    public static void openShellSelector(List<ShellListPayload.Entry> entries) {
        // The entries are shown as received; the server decides what the list holds.
        Minecraft.getInstance().setScreen(new ShellSelectorScreen(entries));
    }
}
