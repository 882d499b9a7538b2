// Stand-in for Minecraft's LocalPlayer: the client's player; in one process it shares its server player's inventory and game mode.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class LocalPlayer extends Player {
    public final ServerPlayer serverPlayer;

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.getGameProfile(), serverPlayer.getInventory());
        this.serverPlayer = serverPlayer;
        setPos(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ());
        setYRot(serverPlayer.getYRot());
    }

    @Override
    public GameType gameMode() {
        return serverPlayer.gameMode();
    }

    /** Closes the menu on both sides. */
    @Override
    public void closeContainer() {
        // Minecraft sends a close packet instead of this direct call.
        serverPlayer.doCloseContainer();
        super.closeContainer();
    }
}
