/*
 * Base tank block, with a horizontal facing, HAS_SHELL and ACTIVE flags, and a
 * ShellTankBlockEntity that is ticked through the shared static tick method. Placing a tank binds
 * a server-side placer as its owner. With an empty hand, the client opens the shell screen when a
 * snapshot is present and the server beeps. A shell item installs into an empty tank and a dye
 * recolours a filled one, and outside creative each is consumed; a shell item is consumed only
 * when the install succeeds. The updateShellState overloads let callers write a tank's status into
 * block state, skipping any property a variant lacks and mapping colour names to DyeColor.
 */
package com.raltavo.block;

import com.mojang.serialization.MapCodec;
import com.raltavo.block.entity.ShellTankBlockEntity;
import com.raltavo.client.ClientScreenOpener;
import com.raltavo.item.ShellItem;
import com.raltavo.registry.ModBlockEntities;
import com.raltavo.registry.ModItems;
import com.raltavo.registry.ModSounds;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class ShellTankBlock extends BaseEntityBlock {
    public static final MapCodec<ShellTankBlock> CODEC = ShellTankBlock.simpleCodec(ShellTankBlock::new);
    /**
     * Only horizontal directions are allowed; placement sets it opposite to the player's facing.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty HAS_SHELL = BooleanProperty.create("has_shell");
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");
    /**
     * OPEN is not part of this class's own state definition; ShellStorageBlock adds it, and
     * updateShellState checks for it before writing.
     */
    public static final BooleanProperty OPEN = BooleanProperty.create("open");
    /**
     * One block tall: a 0.12-thick base, a narrower 0.80-wide body from 0.12 to 0.95, and a lid
     * from 0.95 to 1.00.
     */
    private static final VoxelShape SHAPE = Shapes.or(
            Shapes.box(0.06, 0.00, 0.06, 0.94, 0.12, 0.94),
            Shapes.box(0.10, 0.12, 0.10, 0.90, 0.95, 0.90),
            Shapes.box(0.06, 0.95, 0.06, 0.94, 1.00, 0.94)
    );

    public ShellTankBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // OPEN is left out here because this definition does not contain it, and setting it would
        // throw.
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(HAS_SHELL, false).setValue(ACTIVE, false));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, HAS_SHELL, ACTIVE);
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // A player looking north places a tank facing south, so its front points back at them.
        return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    /**
     * The player who places a tank becomes its owner.
     */
    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Only a server-side player placer binds an owner, and only once the block entity exists;
        // other placing entities leave the tank unbound through this path.
        if (placer instanceof ServerPlayer player && level.getBlockEntity(pos) instanceof ShellTankBlockEntity tank) {
            tank.bindOwnerIfEmpty(player);
        }
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Every variant, including the storage and constructor subclasses, uses this same entity
        // class.
        return new ShellTankBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The ticker is returned without a side check, so tick runs on both client and server; the
        // cast depends on the SHELL_TANK type check, and any other type gets no ticker.
        return type == ModBlockEntities.SHELL_TANK ? (tickerLevel, tickerPos, tickerState, blockEntity) -> ShellTankBlockEntity.tick(tickerLevel, tickerPos, tickerState, (ShellTankBlockEntity)blockEntity) : null;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (level.getBlockEntity(pos) instanceof ShellTankBlockEntity tank) {
            // The client opens the screen on its own, so this depends on the client-side block
            // entity already holding the synced snapshot.
            if (level.isClientSide()) {
                if (tank.snapshot().isPresent()) {
                    ClientScreenOpener.openShellTank(pos);
                }
                return InteractionResult.SUCCESS;
            }
            // The server plays a brighter beep (pitch 1.2) when a shell is stored and a quieter,
            // lower one (volume 0.35, pitch 0.55) when the tank is empty.
            if (tank.snapshot().isPresent()) {
                level.playSound(null, pos, ModSounds.SHELL_BEEP, SoundSource.BLOCKS, 0.45F, 1.2F);
            } else {
                level.playSound(null, pos, ModSounds.SHELL_BEEP, SoundSource.BLOCKS, 0.35F, 0.55F);
            }
            return InteractionResult.CONSUME;
        }
        // Without a tank entity, the click is still consumed so nothing else reacts to it.
        return InteractionResult.CONSUME;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.getBlockEntity(pos) instanceof ShellTankBlockEntity tank) {
            // Shell items are checked before dyes, and SUCCESS is returned on both sides even when
            // the tank is full or the install fails.
            if (stack.getItem() == ModItems.SHELL) {
                if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer && tank.snapshot().isEmpty()) {
                    // A shell item carrying no snapshot yields an empty Optional, so nothing is
                    // installed and nothing is consumed.
                    ShellItem.snapshot(stack).ifPresent(snapshot -> {
                        // The stack shrinks only if installShell returns true and the player is
                        // not in creative.
                        if (tank.installShell(serverPlayer, snapshot, ShellItem.colorName(stack)) && !player.isCreative()) {
                            stack.shrink(1);
                        }
                    });
                }
                return InteractionResult.SUCCESS;
            }
            // Dyes apply only to a tank that holds a shell; on an empty tank the interaction falls
            // through to PASS.
            if (stack.getItem() instanceof DyeItem dyeItem && tank.snapshot().isPresent()) {
                if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
                    tank.setShellColor(serverPlayer, dyeNameFor(dyeItem));
                    // Outside creative, the dye is used up once setShellColor has been called.
                    if (!player.isCreative()) {
                        stack.shrink(1);
                    }
                }
                return InteractionResult.SUCCESS;
            }
        }
        return InteractionResult.PASS;
    }

    /**
     * Null or blank names give WHITE; other input is stripped and lowercased, so " Light_Blue "
     * becomes LIGHT_BLUE, and any name outside the sixteen cases also gives WHITE.
     */
    private static DyeColor dyeColorOrWhite(String colorName) {
        if (colorName == null || colorName.isBlank()) {
            return DyeColor.WHITE;
        }
        switch (colorName.strip().toLowerCase(Locale.ROOT)) {
            case "white": {
                return DyeColor.WHITE;
            }
            case "orange": {
                return DyeColor.ORANGE;
            }
            case "magenta": {
                return DyeColor.MAGENTA;
            }
            case "light_blue": {
                return DyeColor.LIGHT_BLUE;
            }
            case "yellow": {
                return DyeColor.YELLOW;
            }
            case "lime": {
                return DyeColor.LIME;
            }
            case "pink": {
                return DyeColor.PINK;
            }
            case "gray": {
                return DyeColor.GRAY;
            }
            case "light_gray": {
                return DyeColor.LIGHT_GRAY;
            }
            case "cyan": {
                return DyeColor.CYAN;
            }
            case "purple": {
                return DyeColor.PURPLE;
            }
            case "blue": {
                return DyeColor.BLUE;
            }
            case "brown": {
                return DyeColor.BROWN;
            }
            case "green": {
                return DyeColor.GREEN;
            }
            case "red": {
                return DyeColor.RED;
            }
            case "black": {
                return DyeColor.BLACK;
            }
        }
        // Reached for any name that matched no case, such as "teal".
        return DyeColor.WHITE;
    }

    /**
     * Maps each vanilla dye item to the lowercase name that dyeColorOrWhite accepts, so RED_DYE
     * gives "red", which maps back to DyeColor.RED; white dye and any unmatched item give "white".
     */
    protected static String dyeNameFor(DyeItem dyeItem) {
        Item item = dyeItem.asItem();
        if (item == Items.ORANGE_DYE) {
            return "orange";
        }
        if (item == Items.MAGENTA_DYE) {
            return "magenta";
        }
        if (item == Items.LIGHT_BLUE_DYE) {
            return "light_blue";
        }
        if (item == Items.YELLOW_DYE) {
            return "yellow";
        }
        if (item == Items.LIME_DYE) {
            return "lime";
        }
        if (item == Items.PINK_DYE) {
            return "pink";
        }
        if (item == Items.GRAY_DYE) {
            return "gray";
        }
        if (item == Items.LIGHT_GRAY_DYE) {
            return "light_gray";
        }
        if (item == Items.CYAN_DYE) {
            return "cyan";
        }
        if (item == Items.PURPLE_DYE) {
            return "purple";
        }
        if (item == Items.BLUE_DYE) {
            return "blue";
        }
        if (item == Items.BROWN_DYE) {
            return "brown";
        }
        if (item == Items.GREEN_DYE) {
            return "green";
        }
        if (item == Items.RED_DYE) {
            return "red";
        }
        if (item == Items.BLACK_DYE) {
            return "black";
        }
        return "white";
    }

    /**
     * Shorthand that passes null for open and colour, leaving those properties as they are.
     */
    public static void updateShellState(Level level, BlockPos pos, boolean hasShell, boolean active) {
        updateShellState(level, pos, hasShell, active, null, null);
    }

    public static void updateShellState(Level level, BlockPos pos, boolean hasShell, boolean active, @Nullable Boolean open) {
        updateShellState(level, pos, hasShell, active, open, null);
    }

    /**
     * A null open or colourName means leave that property unchanged; HAS_SHELL and ACTIVE are
     * written whenever the state has them.
     */
    public static void updateShellState(Level level, BlockPos pos, boolean hasShell, boolean active, @Nullable Boolean open, @Nullable String colorName) {
        BlockState state = level.getBlockState(pos);
        // If the block at this position is no longer a tank, the call does nothing.
        if (state.getBlock() instanceof ShellTankBlock) {
            BlockState updated = state;
            // Each property is checked before it is set because setValue throws for a property the
            // state lacks, which lets one call serve the plain tank and the storage variant.
            if (updated.getProperties().contains(HAS_SHELL)) {
                updated = updated.setValue(HAS_SHELL, hasShell);
            }
            if (updated.getProperties().contains(ACTIVE)) {
                updated = updated.setValue(ACTIVE, active);
            }
            if (open != null && updated.getProperties().contains(OPEN)) {
                updated = updated.setValue(OPEN, open);
            }
            if (colorName != null && updated.getProperties().contains(ShellStorageBlock.COLOR)) {
                updated = updated.setValue(ShellStorageBlock.COLOR, dyeColorOrWhite(colorName));
            }
            // UPDATE_ALL both notifies neighbours and sends the change to clients.
            level.setBlock(pos, updated, Block.UPDATE_ALL);
        }
    }
}
