/*
 * A tank variant that builds a shell from the player who clicks it. When its block entity already
 * holds constructor output, a click opens that entity's menu on the server, whatever is held.
 * Otherwise a server-side click captures a snapshot of the player and starts construction. The
 * shell is white by default, or takes the colour of a held dye, and that dye is used up only when
 * construction starts and the player is not in creative. Each refusal plays a low beep whose pitch
 * shows which check failed.
 */
package com.raltavo.block;

import com.mojang.serialization.MapCodec;
import com.raltavo.block.entity.ShellTankBlockEntity;
import com.raltavo.data.ShellSnapshot;
import com.raltavo.registry.ModSounds;
import com.raltavo.util.SyncPower;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public final class ShellConstructorBlock extends ShellTankBlock {
    /**
     * Built with simpleCodec and returned from codec(), so this block serializes with its own type
     * rather than the parent's CODEC.
     */
    public static final MapCodec<ShellConstructorBlock> CONSTRUCTOR_CODEC = ShellConstructorBlock.simpleCodec(ShellConstructorBlock::new);

    public ShellConstructorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CONSTRUCTOR_CODEC;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The output check comes first, so a finished shell must be collected before another
        // construction can begin; the client only answers SUCCESS without opening anything.
        if (level.getBlockEntity(pos) instanceof ShellTankBlockEntity constructor && constructor.hasConstructorOutput()) {
            if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
                serverPlayer.openMenu(constructor);
            }
            return InteractionResult.SUCCESS;
        }
        // The client stops here with SUCCESS; only the server captures the player and starts
        // construction.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        if (player instanceof ServerPlayer serverPlayer) {
            constructShell(serverPlayer, level, pos, "white");
        }
        return InteractionResult.CONSUME;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.getBlockEntity(pos) instanceof ShellTankBlockEntity constructor && constructor.hasConstructorOutput()) {
            if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
                serverPlayer.openMenu(constructor);
            }
            return InteractionResult.SUCCESS;
        }
        // Dyes are handled only on the server; on the client a dye falls through to
        // useWithoutItem, which returns SUCCESS there.
        if (stack.getItem() instanceof DyeItem dye && player instanceof ServerPlayer serverPlayer && !level.isClientSide()) {
            // The dye shrinks only when constructShell reports a started construction, so a
            // refused attempt keeps the item.
            if (constructShell(serverPlayer, level, pos, dyeNameFor(dye)) && !player.isCreative()) {
                stack.shrink(1);
            }
            return InteractionResult.SUCCESS;
        }
        // Any other held item acts like an empty hand, so on the server it still starts a white
        // shell.
        return this.useWithoutItem(state, level, pos, player, hit);
    }

    /**
     * Returns true only when construction actually started; useItemOn relies on this to decide
     * whether to consume the dye.
     */
    private boolean constructShell(ServerPlayer player, Level level, BlockPos constructorPos, @Nullable String color) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return false;
        }
        // Creative players skip the power check; the three refusal beeps use pitches 0.45 (no
        // power), 0.5 (no tank entity) and 0.55 (start refused).
        if (!player.isCreative() && !SyncPower.hasLocalPower(level, constructorPos)) {
            level.playSound(null, constructorPos, ModSounds.SHELL_BEEP, SoundSource.BLOCKS, 0.45F, 0.45F);
            return false;
        }
        if (!(level.getBlockEntity(constructorPos) instanceof ShellTankBlockEntity constructorEntity)) {
            level.playSound(null, constructorPos, ModSounds.SHELL_BEEP, SoundSource.BLOCKS, 0.45F, 0.5F);
            return false;
        }
        // Built from the profile name, so a player named Player1 gets the label "Shell - Player1".
        String label = "Shell - " + player.getGameProfile().name();
        // The snapshot records the player as they are at the moment of the click, before the tank
        // is asked to start.
        ShellSnapshot snapshot = ShellSnapshot.capture(player, label, serverLevel.registryAccess());
        boolean started = constructorEntity.startConstruction(player, snapshot, color);
        if (!started) {
            level.playSound(null, constructorPos, ModSounds.SHELL_BEEP, SoundSource.BLOCKS, 0.45F, 0.55F);
        }
        return started;
    }
}
