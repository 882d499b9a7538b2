// Stand-in for Minecraft's ServerPlayerGameMode: a player's game mode and how its item uses are routed.
package net.minecraft.server.level;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayerGameMode {
    private GameType gameModeForPlayer = GameType.SURVIVAL;

    public GameType getGameModeForPlayer() {
        return gameModeForPlayer;
    }

    public boolean changeGameModeForPlayer(GameType mode) {
        if (mode == gameModeForPlayer) {
            return false;
        }
        gameModeForPlayer = mode;
        return true;
    }

    public InteractionResult useItem(ServerPlayer user, Level level, ItemStack stack, InteractionHand hand) {
        return user.isSpectator() ? InteractionResult.PASS : stack.use(level, user, hand);
    }

    public InteractionResult useItemOn(ServerPlayer user, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        return performUseItemOn(user, level, stack, hand, hit);
    }

    /**
     * The block's useItemOn first; useWithoutItem only when that asks to try with an empty main
     * hand; then the item's own useOn, which places block items.
     */
    public static InteractionResult performUseItemOn(Player user, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        if (user.isSpectator()) {
            return InteractionResult.PASS;
        }
        BlockState state = level.getBlockState(hit.getBlockPos());
        // The game skips the block when a sneaking player holds an item in either hand; this stub
        // always asks the block first.
        InteractionResult result = state.useItemOn(stack, level, user, hand, hit);
        if (result.consumesAction()) {
            return result;
        }
        if (result == InteractionResult.TRY_WITH_EMPTY_HAND && hand == InteractionHand.MAIN_HAND) {
            InteractionResult emptyHand = state.useWithoutItem(level, user, hit);
            if (emptyHand.consumesAction()) {
                return emptyHand;
            }
        }
        // The game also checks the item cooldown and restores a creative player's stack count
        // afterwards; neither happens here.
        return stack.isEmpty() ? InteractionResult.PASS : stack.useOn(new UseOnContext(level, user, hand, stack, hit));
    }
}
