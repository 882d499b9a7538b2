// Stand-in for Minecraft's MultiPlayerGameMode: a use runs on the client level, then on the server level.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.phys.BlockHitResult;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /**
     * The client's prediction works on a copy of the held stack, since in this process the client
     * shares the server's inventory; the server's result is returned.
     */
    public InteractionResult useItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult hit) {
        ServerPlayerGameMode.performUseItemOn(player, minecraft.level, player.getItemInHand(hand).copy(), hand, hit);
        ServerPlayer server = player.serverPlayer;
        return server.gameMode.useItemOn(server, server.level(), server.getItemInHand(hand), hand, hit);
    }

    public InteractionResult useItem(LocalPlayer player, InteractionHand hand) {
        if (!player.isSpectator()) {
            player.getItemInHand(hand).copy().use(minecraft.level, player, hand);
        }
        ServerPlayer server = player.serverPlayer;
        // Minecraft sends a packet and returns the client's result, not the server player's.
        return server.gameMode.useItem(server, server.level(), server.getItemInHand(hand), hand);
    }
}
