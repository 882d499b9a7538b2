package com.raltavo.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The mark left where a body was when its player woke in a shell; a plain block whose behaviour
 * comes from its properties.
 */
public final class BloodPuddleBlock extends Block {
    /**
     * No state of its own; everything else comes from the properties given at registration.
     */
    public BloodPuddleBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
