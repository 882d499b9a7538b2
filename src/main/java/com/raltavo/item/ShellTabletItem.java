package com.raltavo.item;

import com.raltavo.network.ShellNetworking;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * Lists the player's shells: the client asks the server for them, and the answer opens the
 * shell selector.
 */
public final class ShellTabletItem extends Item {
    public ShellTabletItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Only the client sends the request; SUCCESS on both sides ends the use there.
        if (level.isClientSide()) {
            ShellNetworking.requestShellList();
        }
        return InteractionResult.SUCCESS;
    }
}
