/*
 * A two-block-tall tank variant whose state also carries OPEN and COLOR. On the server, any click
 * on a tank entity opens its menu and plays a beep at pitch 1.2, and the door opens for 70 ticks
 * when a shell is stored. The client answers SUCCESS without further action. The held item is
 * never examined, so the parent's shell-install and dye-recolour handling are not used for this
 * block. COLOR is written through ShellTankBlock.updateShellState, which maps a colour name to a
 * DyeColor.
 */
package com.raltavo.block;

import com.mojang.serialization.MapCodec;
import com.raltavo.block.entity.ShellTankBlockEntity;
import com.raltavo.registry.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public final class ShellStorageBlock extends ShellTankBlock {
    public static final MapCodec<ShellStorageBlock> STORAGE_CODEC = ShellStorageBlock.simpleCodec(ShellStorageBlock::new);
    /**
     * Holds the stored shell's dye; updateShellState sets it from a colour name, falling back to
     * WHITE for a blank or unknown name.
     */
    public static final EnumProperty<DyeColor> COLOR = EnumProperty.create("color", DyeColor.class);
    /**
     * Coordinates are in block units: the base and cap are 0.88 wide (0.06 to 0.94), the column is
     * 0.76 wide and rises to 1.88, and the cap tops out at 2.00, so the outline spans two blocks'
     * height from one position.
     */
    private static final VoxelShape TALL_SHAPE = Shapes.or(
            Shapes.box(0.06, 0.00, 0.06, 0.94, 0.12, 0.94),
            Shapes.box(0.12, 0.12, 0.12, 0.88, 1.88, 0.88),
            Shapes.box(0.06, 1.88, 0.06, 0.94, 2.00, 0.94)
    );

    public ShellStorageBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The parent constructor has already registered defaults for FACING, HAS_SHELL and ACTIVE;
        // this layers OPEN false and COLOR white on top of that default.
        this.registerDefaultState(this.defaultBlockState().setValue(OPEN, false).setValue(COLOR, DyeColor.WHITE));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return STORAGE_CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The parent's properties must be repeated because this override does not call super;
        // omitting one would make the parent constructor's setValue calls throw.
        builder.add(FACING, HAS_SHELL, ACTIVE, OPEN, COLOR);
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The parent supplies FACING from the player's direction; OPEN and COLOR are reset so a
        // newly placed block starts closed and white.
        return super.getStateForPlacement(context).setValue(OPEN, false).setValue(COLOR, DyeColor.WHITE);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The same tall outline is used in every state, including while the door is open.
        return TALL_SHAPE;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (level.getBlockEntity(pos) instanceof ShellTankBlockEntity storage) {
            if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
                // The menu opens before the door so the player sees the screen even when there is
                // no shell and the door stays shut.
                serverPlayer.openMenu(storage);
                if (storage.snapshot().isPresent()) {
                    // The door opens only when a shell is stored, here for 70 ticks.
                    storage.openDoor(70);
                }
                // The same beep plays whether or not a shell is stored.
                level.playSound(null, pos, ModSounds.SHELL_BEEP, SoundSource.BLOCKS, 0.45F, 1.2F);
            }
            return InteractionResult.SUCCESS;
        }
        // With no tank entity at this position, the click is consumed on both sides without any
        // effect.
        return InteractionResult.CONSUME;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Mirrors useWithoutItem exactly, so every held item, including dyes and shell items, just
        // opens the menu.
        if (level.getBlockEntity(pos) instanceof ShellTankBlockEntity storage) {
            if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
                serverPlayer.openMenu(storage);
                if (storage.snapshot().isPresent()) {
                    storage.openDoor(70);
                }
                level.playSound(null, pos, ModSounds.SHELL_BEEP, SoundSource.BLOCKS, 0.45F, 1.2F);
            }
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }
}
