/*
 * Hooks the server's allow-death event so a dying player who owns a stored shell is revived from
 * it instead of dying. ShellDataStore.nearestFor chooses the shell. activate restores the snapshot
 * onto the player, teleports them beside the tank, plays a sound, leaves a blood puddle where they
 * fell, empties the tank if its chunk is loaded and deletes the record. The booleans chain back: a
 * successful activate makes tryActivateNearestShell true, and onAllowDeath then returns false,
 * which cancels the death.
 */
package com.raltavo.event;

import com.raltavo.block.ShellTankBlock;
import com.raltavo.block.entity.ShellTankBlockEntity;
import com.raltavo.data.ShellDataStore;
import com.raltavo.data.ShellRecord;
import com.raltavo.registry.ModBlocks;
import com.raltavo.registry.ModSounds;

import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Handles vanilla death cancellation and shell activation.
 */
public final class ShellDeathHandler {
    private ShellDeathHandler() {}

    public static void initialize() {
        // Deaths are intercepted only once this registration has run.
        ServerLivingEntityEvents.ALLOW_DEATH.register(ShellDeathHandler::onAllowDeath);
    }

    private static boolean onAllowDeath(LivingEntity entity, DamageSource source, float damageAmount) {
        // Non-player entities always die normally.
        if (!(entity instanceof ServerPlayer player)) return true;
        return !tryActivateNearestShell(player);
    }

    public static boolean tryActivateNearestShell(ServerPlayer player) {
        // The adapter reads the player's server, UUID, dimension and block position each time
        // nearestFor asks.
        Optional<ShellRecord> shell = ShellDataStore.nearestFor(new ShellDataStore.ServerPlayerLike() {
            @Override public MinecraftServer server() { return player.level().getServer(); }
            @Override public UUID uuid() { return player.getUUID(); }
            @Override public ResourceKey<Level> dimension() { return player.level().dimension(); }
            @Override public BlockPos pos() { return player.blockPosition(); }
        });
        // filter runs activate as a side effect. The result is present only when activate reported
        // success.
        return shell.filter(record -> activate(player, record)).isPresent();
    }

    public static boolean activate(ServerPlayer player, ShellRecord record) {
        ServerLevel destination = player.level().getServer().getLevel(record.dimension());
        // A shell in a dimension the server has no level for fails before any state changes, so
        // the player dies normally.
        if (destination == null) return false;

        // The old level and body position are taken before restore and teleport move the player,
        // so the puddle lands where the player died.
        ServerLevel oldLevel = player.level();
        BlockPos oldBodyPos = player.blockPosition();
        BlockPos exitPos = findExitPos(destination, record.pos());

        // restore keeps the player's current position keys, and the teleport that follows moves
        // them to the tank.
        record.snapshot().restore(player);
        // Adding 0.5 centres the player on the exit block's X and Z. The yaw follows the tank's
        // facing and the pitch is level.
        player.teleportTo(destination,
                exitPos.getX() + 0.5, exitPos.getY(), exitPos.getZ() + 0.5,
                Set.of(), yawFacingStorage(destination, record.pos()), 0.0f, true);

        destination.playSound(null, record.pos(), ModSounds.SHELL_RESPAWN, SoundSource.BLOCKS, 1.0f, 1.0f);
        placeBloodPuddle(oldLevel, oldBodyPos);
        consumeTankIfLoaded(destination, record);
        // Removal matches the owner too. The record came from this player's own shells, so it is
        // removed.
        ShellDataStore.get(destination).removeOwnedShell(player.getUUID(), record.dimension(), record.pos());
        return true;
    }

    private static void consumeTankIfLoaded(ServerLevel level, ShellRecord record) {
        // Only an already loaded chunk is touched. If the tank is unloaded it is not emptied, but
        // its record is still deleted below.
        if (!level.hasChunkAt(record.pos())) return;
        if (level.getBlockEntity(record.pos()) instanceof ShellTankBlockEntity tank) {
            tank.consumeWithoutPermissionCheck();
            // The emptied tank's door stays open for 80 ticks.
            tank.openDoor(80);
        }
    }

    private static BlockPos findExitPos(ServerLevel level, BlockPos storagePos) {
        // Candidates in order: the block in front of the tank, the block above that, each
        // horizontal neighbour, and finally the block above the tank. For example, a north-facing
        // tank at 0,64,0 first tries 0,64,-1 and then 0,65,-1.
        Direction facing = storageFacing(level, storagePos);
        BlockPos firstChoice = storagePos.relative(facing);
        if (canStand(level, firstChoice)) return firstChoice;

        BlockPos secondChoice = firstChoice.above();
        if (canStand(level, secondChoice)) return secondChoice;

        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos candidate = storagePos.relative(direction);
            if (canStand(level, candidate)) return candidate;
        }
        return storagePos.above();
    }

    private static boolean canStand(ServerLevel level, BlockPos pos) {
        // Standable means two replaceable blocks for the body, with a non-replaceable block
        // beneath them.
        return level.getBlockState(pos).canBeReplaced()
                && level.getBlockState(pos.above()).canBeReplaced()
                && !level.getBlockState(pos.below()).canBeReplaced();
    }

    private static Direction storageFacing(ServerLevel level, BlockPos storagePos) {
        BlockState state = level.getBlockState(storagePos);
        // A block without the FACING property, such as when the tank is gone, defaults to south.
        return state.getProperties().contains(ShellTankBlock.FACING)
                ? state.getValue(ShellTankBlock.FACING)
                : Direction.SOUTH;
    }

    private static float yawFacingStorage(ServerLevel level, BlockPos storagePos) {
        // The yaw is the rotation of the tank's FACING direction, so the player looks the same way
        // the tank faces.
        return storageFacing(level, storagePos).toYRot();
    }

    private static void placeBloodPuddle(ServerLevel level, BlockPos bodyPos) {
        BlockPos target = bodyPos;
        // If the body's own block is occupied, the block above it is tried instead.
        if (!level.getBlockState(bodyPos).canBeReplaced()) target = bodyPos.above();
        if (level.getBlockState(target).canBeReplaced()) {
            level.setBlock(target, ModBlocks.BLOOD_PUDDLE.defaultBlockState(), Block.UPDATE_ALL);
        } else if (level.getBlockState(bodyPos.below()).isSolidRender() && level.getBlockState(bodyPos).is(Blocks.AIR)) {
            level.setBlock(bodyPos, ModBlocks.BLOOD_PUDDLE.defaultBlockState(), Block.UPDATE_ALL);
        }
        // Particles are sent at the body position whether or not a puddle was placed: 18 of them,
        // spread 0.45 sideways and 0.10 vertically.
        level.sendParticles(ParticleTypes.DAMAGE_INDICATOR,
                bodyPos.getX() + 0.5, bodyPos.getY() + 0.2, bodyPos.getZ() + 0.5,
                18, 0.45, 0.10, 0.45, 0.02);
    }
}
