/*
 * Reports whether a machine has treadmill power nearby by scanning the blocks around it and
 * accepting the first treadmill that is either powered or has a living, non-spectator entity
 * standing on it.
 */
package com.raltavo.util;

import com.raltavo.block.TreadmillBlock;
import com.raltavo.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public final class SyncPower {
    private SyncPower() {
    }

    public static boolean hasLocalPower(Level level, BlockPos machinePos) {
        // The scan reaches 8 blocks horizontally but only 2 vertically, giving 17 × 5 × 17 = 1445
        // positions checked per call.
        int radius = 8;
        // A treadmill within range counts when it is powered or someone is running on it
        for (BlockPos pos : BlockPos.betweenClosed(machinePos.offset(-radius, -2, -radius), machinePos.offset(radius, 2, radius))) {
            BlockState state = level.getBlockState(pos);
            // The entity query runs first, so an occupied treadmill returns true without reading
            // POWERED.
            if (state.getBlock() == ModBlocks.TREADMILL && (hasLivingRunner(level, pos) || state.getValue(TreadmillBlock.POWERED))) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasLivingRunner(Level level, BlockPos treadmillPos) {
        // Space just above the treadmill's surface where a runner would stand
        AABB box = new AABB(
                treadmillPos.getX(), treadmillPos.getY() + 0.75D, treadmillPos.getZ(),
                treadmillPos.getX() + 1.0D, treadmillPos.getY() + 2.25D, treadmillPos.getZ() + 1.0D
        );
        // Dead entities and spectators are filtered out.
        return !level.getEntitiesOfClass(LivingEntity.class, box, entity -> entity.isAlive() && !entity.isSpectator()).isEmpty();
    }
}
