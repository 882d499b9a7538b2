/*
 * Keeps the block's POWERED state in step with whether the treadmill's own position receives a
 * redstone signal. Placement sets it from the signal present at that moment, and every neighbour
 * change checks it again.
 */
package com.raltavo.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.redstone.Orientation;

import org.jetbrains.annotations.Nullable;

/**
 * Powers nearby shell machines (see SyncPower); POWERED follows the redstone signal at the
 * treadmill.
 */
public final class TreadmillBlock extends Block {
    /**
     * Added to the state definition below; without that call, setValue on this property would
     * throw.
     */
    public static final BooleanProperty POWERED = BooleanProperty.create("powered");

    public TreadmillBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New states start unpowered; placement replaces this with the actual signal.
        this.registerDefaultState(this.stateDefinition.any().setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(POWERED);
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return this.defaultBlockState().setValue(POWERED, context.getLevel().hasNeighborSignal(context.getClickedPos()));
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, @Nullable Orientation orientation, boolean movedByPiston) {
        boolean powered = level.hasNeighborSignal(pos);
        // The block is written only when the value differs. UPDATE_CLIENTS sends the new state to
        // clients without the neighbour-update flag, so this change does not in turn notify
        // neighbours.
        if (powered != state.getValue(POWERED)) {
            level.setBlock(pos, state.setValue(POWERED, powered), Block.UPDATE_CLIENTS);
        }
    }
}
