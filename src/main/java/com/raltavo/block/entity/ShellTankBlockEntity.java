/*
 * One block entity serves the plain shell tank, the shell constructor and the shell storage block,
 * and tells them apart by the block in its current state. It holds a captured player snapshot with
 * owner, label and colour, plus two countdowns (cloning and door) that the static tick runs down
 * on both server and client. Server-side changes keep the ShellDataStore index in step through
 * upsert and remove, refresh the block state through ShellTankBlock.updateShellState, and end in
 * markChangedAndSync, which saves and pushes the full tag to clients. The one container slot maps
 * to the constructor output, the storage shell item, or nothing. On a constructor,
 * startConstruction queues a pending shell and a 100-tick countdown, and when it reaches zero
 * finishConstruction turns it into the output item.
 */
package com.raltavo.block.entity;

import com.raltavo.block.ShellConstructorBlock;
import com.raltavo.block.ShellStorageBlock;
import com.raltavo.block.ShellTankBlock;
import com.raltavo.data.ShellDataStore;
import com.raltavo.data.ShellRecord;
import com.raltavo.data.ShellSnapshot;
import com.raltavo.item.ShellItem;
import com.raltavo.menu.ShellMachineMenu;
import com.raltavo.registry.ModBlockEntities;
import com.raltavo.registry.ModSounds;

import java.util.Locale;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

public final class ShellTankBlockEntity extends BlockEntity implements Container, MenuProvider {
    /**
     * The held shell; null means empty. Its presence decides idle particles, the first flag passed
     * to updateShellState and whether the storage slot shows an item.
     */
    private ShellSnapshot snapshot;
    /**
     * Null means unclaimed, and canManage then lets any player manage the tank.
     */
    private UUID boundOwner;
    private String label = "Unnamed Shell";
    private String colorName = "white";
    /**
     * Countdown run by tick on each side: 40 after installShell, 80 after capture, 100 after
     * startConstruction.
     */
    private int cloneTicks;
    /**
     * Ticks left before tick closes the door again.
     */
    private int doorTicks;
    /**
     * Non-null while a construction is running; canStartConstruction refuses a second one until it
     * clears.
     */
    private ShellSnapshot pendingConstructedShell;
    private UUID pendingConstructedOwner;
    private String pendingConstructedColor = "white";
    /**
     * Finished item of a constructor, exposed through slot 0 on constructor blocks only.
     */
    private ItemStack constructorOutput = ItemStack.EMPTY;
    /**
     * Cached item form of the snapshot, rebuilt whenever the label or colour it carries changes.
     */
    private ItemStack storageShellStack = ItemStack.EMPTY;

    public ShellTankBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SHELL_TANK, pos, state);
    }

    public Optional<ShellSnapshot> snapshot() {
        return Optional.ofNullable(snapshot);
    }

    public String label() {
        return label;
    }

    public int cloneTicks() {
        return cloneTicks;
    }

    public String colorName() {
        return colorName;
    }

    /**
     * Only the first call claims the tank; later calls do nothing, so the first player to reach it
     * keeps it.
     */
    public void bindOwnerIfEmpty(ServerPlayer player) {
        if (boundOwner == null) {
            boundOwner = player.getUUID();
            label = "Shell - " + player.getGameProfile().name();
            markChangedAndSync();
        }
    }

    /**
     * An unclaimed tank is open to everyone and creative players always pass.
     */
    public boolean canManage(ServerPlayer player) {
        return boundOwner == null || boundOwner.equals(player.getUUID()) || player.isCreative();
    }

    /**
     * Refuses when a shell is already held. The owner comes from the snapshot, not from the player
     * who installs it, and a 40-tick countdown plays before the state settles.
     */
    public boolean installShell(ServerPlayer player, ShellSnapshot shellSnapshot, String shellColor) {
        if (!(level instanceof ServerLevel serverLevel) || shellSnapshot == null) {
            return false;
        }
        if (snapshot != null) {
            return false;
        }
        boundOwner = shellSnapshot.owner();
        label = shellSnapshot.label();
        // Colour is normalised, for example "  Red " becomes "red"; null or blank falls back to
        // "white".
        colorName = shellColor == null || shellColor.isBlank() ? "white" : shellColor.strip().toLowerCase(Locale.ROOT);
        cloneTicks = 40;
        snapshot = shellSnapshot.withLabel(label);
        storageShellStack = ShellItem.create(snapshot, colorName);
        // Records the shell under its owner, dimension and position so the index can find it.
        ShellDataStore.get(serverLevel).upsert(new ShellRecord(snapshot.owner(), serverLevel.dimension(), worldPosition, snapshot));
        ShellTankBlock.updateShellState(level, worldPosition, true, true, true, colorName);
        level.playSound(null, worldPosition, ModSounds.SHELL_CLONE_DONE, SoundSource.BLOCKS, 0.85F, 1.10F);
        markChangedAndSync();
        return true;
    }

    private boolean isConstructorBlock() {
        return getBlockState().getBlock() instanceof ShellConstructorBlock;
    }

    private boolean isStorageBlock() {
        return getBlockState().getBlock() instanceof ShellStorageBlock;
    }

    /**
     * If the cached item is empty while a snapshot exists, it is rebuilt from snapshot and colour,
     * so the storage slot never reads as empty while a shell is held.
     */
    private ItemStack currentStorageStack() {
        if (storageShellStack.isEmpty() && snapshot != null) {
            storageShellStack = ShellItem.create(snapshot, colorName);
        }
        return storageShellStack;
    }

    /**
     * Does nothing off the server. An empty or non-shell stack clears the tank; a shell item with
     * no readable snapshot leaves everything unchanged.
     */
    private void setStorageShellStack(ItemStack stack) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        if (stack == null || stack.isEmpty() || !(stack.getItem() instanceof ShellItem)) {
            clearInternal(serverLevel);
            return;
        }
        ShellItem.snapshot(stack).ifPresent(shellSnapshot -> {
            // Only one item is kept, whatever the count of the stack passed in.
            storageShellStack = stack.copyWithCount(1);
            snapshot = shellSnapshot;
            boundOwner = shellSnapshot.owner();
            label = shellSnapshot.label();
            colorName = ShellItem.colorName(storageShellStack);
            // A stored shell needs no cloning countdown, so the cloning flag below is false.
            cloneTicks = 0;
            ShellDataStore.get(serverLevel).upsert(new ShellRecord(snapshot.owner(), serverLevel.dimension(), worldPosition, snapshot));
            ShellTankBlock.updateShellState(level, worldPosition, true, false, true, colorName);
            level.playSound(null, worldPosition, ModSounds.SHELL_CLONE_DONE, SoundSource.BLOCKS, 0.85F, 1.10F);
            markChangedAndSync();
        });
    }

    public boolean hasConstructorOutput() {
        return !constructorOutput.isEmpty();
    }

    public ItemStack constructorOutput() {
        return constructorOutput;
    }

    /**
     * A new build needs the countdown finished, no build pending and the previous output taken.
     */
    public boolean canStartConstruction() {
        return cloneTicks <= 0 && pendingConstructedShell == null && constructorOutput.isEmpty();
    }

    /**
     * Hands back a copy and empties the output, then resets the block state to its empty white
     * look.
     */
    public ItemStack takeConstructorOutput() {
        if (constructorOutput.isEmpty()) {
            return ItemStack.EMPTY;
        }
        ItemStack result = constructorOutput.copy();
        constructorOutput = ItemStack.EMPTY;
        ShellTankBlock.updateShellState(level, worldPosition, false, false, false, "white");
        level.playSound(null, worldPosition, ModSounds.SHELL_BEEP, SoundSource.BLOCKS, 0.55F, 1.35F);
        markChangedAndSync();
        return result;
    }

    /**
     * The item is built before clearInternal runs because clearing nulls the snapshot and colour
     * source.
     */
    public ItemStack extractInstalledShell(ServerPlayer player) {
        if (!(level instanceof ServerLevel serverLevel) || !canManage(player) || snapshot == null) {
            return ItemStack.EMPTY;
        }
        ItemStack result = ShellItem.create(snapshot, colorName);
        clearInternal(serverLevel);
        return result;
    }

    /**
     * The starting player becomes owner without a canManage check; the held snapshot is left
     * untouched and only the pending fields carry the build.
     */
    public boolean startConstruction(ServerPlayer player, ShellSnapshot shellSnapshot, String shellColor) {
        if (!(level instanceof ServerLevel) || shellSnapshot == null || !canStartConstruction()) {
            return false;
        }
        pendingConstructedShell = shellSnapshot;
        pendingConstructedOwner = player.getUUID();
        pendingConstructedColor = shellColor == null || shellColor.isBlank() ? "white" : shellColor.strip().toLowerCase(Locale.ROOT);
        boundOwner = player.getUUID();
        label = shellSnapshot.label();
        colorName = pendingConstructedColor;
        // 100 matches the divisor in renderConstructorBuildParticles, so progress runs from 0 to 1
        // over the build.
        cloneTicks = 100;
        ShellTankBlock.updateShellState(level, worldPosition, true, true, true, colorName);
        level.playSound(null, worldPosition, ModSounds.SHELL_CLONE_START, SoundSource.BLOCKS, 0.95F, 0.75F);
        markChangedAndSync();
        return true;
    }

    /**
     * Takes a fresh snapshot of the player, replacing any held one, and keeps the current colour.
     */
    public void capture(ServerPlayer player, String requestedLabel) {
        if (!(level instanceof ServerLevel serverLevel) || !canManage(player)) {
            return;
        }
        boundOwner = player.getUUID();
        // A blank or null request falls back to "Shell - " plus the player's profile name.
        label = requestedLabel == null || requestedLabel.isBlank() ? "Shell - " + player.getGameProfile().name() : requestedLabel.strip();
        cloneTicks = 80;
        snapshot = ShellSnapshot.capture(player, label, serverLevel.registryAccess());
        storageShellStack = ShellItem.create(snapshot, colorName);
        ShellDataStore.get(serverLevel).upsert(new ShellRecord(player.getUUID(), serverLevel.dimension(), worldPosition, snapshot));
        // A null door argument leaves the door state as it is.
        ShellTankBlock.updateShellState(level, worldPosition, true, true, null, colorName);
        level.playSound(null, worldPosition, ModSounds.SHELL_CLONE_START, SoundSource.BLOCKS, 0.85F, 0.9F);
        markChangedAndSync();
    }

    /**
     * Blank colours are rejected. The index is refreshed only when a shell is held, and the state
     * keeps the cloning flag as long as the countdown is still running.
     */
    public void setShellColor(ServerPlayer player, String newColorName) {
        if (!(level instanceof ServerLevel serverLevel) || !canManage(player) || newColorName == null || newColorName.isBlank()) {
            return;
        }
        colorName = newColorName.strip().toLowerCase(Locale.ROOT);
        if (snapshot != null) {
            storageShellStack = ShellItem.create(snapshot, colorName);
            ShellDataStore.get(serverLevel).upsert(new ShellRecord(snapshot.owner(), serverLevel.dimension(), worldPosition, snapshot));
        }
        ShellTankBlock.updateShellState(level, worldPosition, snapshot != null, cloneTicks > 0, null, colorName);
        level.playSound(null, worldPosition, ModSounds.SHELL_BEEP, SoundSource.BLOCKS, 0.45F, 1.45F);
        markChangedAndSync();
    }

    /**
     * The label changes even on an empty tank, where it is only kept locally and saved.
     */
    public void rename(ServerPlayer player, String newLabel) {
        if (!(level instanceof ServerLevel serverLevel) || !canManage(player) || newLabel == null || newLabel.isBlank()) {
            return;
        }
        label = newLabel.strip();
        if (snapshot != null) {
            snapshot = snapshot.withLabel(label);
            // The storage item carries the label, so it is rebuilt to match.
            storageShellStack = ShellItem.create(snapshot, colorName);
            ShellDataStore.get(serverLevel).upsert(new ShellRecord(snapshot.owner(), serverLevel.dimension(), worldPosition, snapshot));
        }
        markChangedAndSync();
    }

    public void clear(ServerPlayer player) {
        if (!(level instanceof ServerLevel serverLevel) || !canManage(player)) {
            return;
        }
        clearInternal(serverLevel);
    }

    /**
     * On the server this clears fully through clearInternal; on the client only the local snapshot
     * is dropped.
     */
    public void consumeWithoutPermissionCheck() {
        if (level instanceof ServerLevel serverLevel) {
            clearInternal(serverLevel);
        } else {
            snapshot = null;
            markChangedAndSync();
        }
    }

    /**
     * Keeps the longer of the remaining and requested time, at least 1: doorTicks 5 with
     * openDoor(0) stays 5, while doorTicks 0 with openDoor(0) becomes 1 and closes on the next
     * tick.
     */
    public void openDoor(int ticks) {
        doorTicks = Math.max(doorTicks, Math.max(1, ticks));
        if (level != null) {
            ShellTankBlock.updateShellState(level, worldPosition, snapshot != null, cloneTicks > 0, true, colorName);
        }
        markChangedAndSync();
    }

    /**
     * Drops this position's record from the index; off the server there is no index to touch.
     */
    public void removeFromIndex() {
        if (level instanceof ServerLevel serverLevel) {
            ShellDataStore.get(serverLevel).remove(serverLevel.dimension(), worldPosition);
        }
    }

    /**
     * A tank whose block is broken or replaced leaves no record in the index.
     */
    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        removeFromIndex();
    }

    /**
     * When a snapshot is held its owner is known, so removeOwnedShell is used; otherwise the
     * record is removed by dimension and position alone.
     */
    private void clearInternal(ServerLevel serverLevel) {
        if (snapshot != null) {
            ShellDataStore.get(serverLevel).removeOwnedShell(snapshot.owner(), serverLevel.dimension(), worldPosition);
        } else {
            ShellDataStore.get(serverLevel).remove(serverLevel.dimension(), worldPosition);
        }
        snapshot = null;
        storageShellStack = ItemStack.EMPTY;
        // A build in progress is dropped with its countdown, so a new one can start.
        pendingConstructedShell = null;
        cloneTicks = 0;
        ShellTankBlock.updateShellState(level, worldPosition, false, false, false, "white");
        level.playSound(null, worldPosition, ModSounds.SHELL_BEEP, SoundSource.BLOCKS, 0.5F, 0.65F);
        markChangedAndSync();
    }

    /**
     * Runs only from tick when a constructor's countdown hits zero on the server. The pending
     * fields are reset so canStartConstruction then waits only on the output being taken.
     */
    private void finishConstruction(ServerLevel serverLevel) {
        if (pendingConstructedShell == null) {
            return;
        }
        // The output carries the colour chosen at start, not any later change to colorName.
        constructorOutput = ShellItem.create(pendingConstructedShell, pendingConstructedColor);
        pendingConstructedShell = null;
        pendingConstructedOwner = null;
        pendingConstructedColor = "white";
        ShellTankBlock.updateShellState(level, worldPosition, true, false, true, colorName);
        level.playSound(null, worldPosition, ModSounds.SHELL_CLONE_DONE, SoundSource.BLOCKS, 1.0F, 1.2F);
        // A burst of 24 END_ROD particles, centred 1.2 blocks above the block's base.
        serverLevel.sendParticles(ParticleTypes.END_ROD, worldPosition.getX() + 0.5D, worldPosition.getY() + 1.2D, worldPosition.getZ() + 0.5D, 24, 0.35D, 0.55D, 0.35D, 0.035D);
        markChangedAndSync();
    }

    /**
     * Client-only build effect. Progress is 1 - cloneTicks/100, so with cloneTicks 50 progress is
     * 0.5, the orbit radius 0.62 - 0.09 = 0.53, and the sparks ride about 0.25 + 0.475 above the
     * base.
     */
    private static void renderConstructorBuildParticles(Level level, BlockPos pos, ShellTankBlockEntity tank) {
        double progress = 1.0D - (tank.cloneTicks / 100.0D);
        // Game time modulo 360 keeps the angle bounded while it keeps turning.
        double time = level.getGameTime() % 360L * 0.24D;
        double radius = 0.62D - progress * 0.18D;

        for (int i = 0; i < 2; i++) {
            // Adding i times pi puts the two sparks on opposite sides of the orbit.
            double angle = time + i * Math.PI;
            double x = pos.getX() + 0.5D + Math.cos(angle) * radius;
            double z = pos.getZ() + 0.5D + Math.sin(angle) * radius;
            double y = pos.getY() + 0.25D + progress * 0.95D + Math.sin(time * 1.7D + i) * 0.08D;
            level.addParticle(ParticleTypes.ELECTRIC_SPARK, x, y, z, 0.0D, 0.025D, 0.0D);
        }

        // About one tick in three adds a rising END_ROD near the centre, climbing with progress.
        if (level.getRandom().nextInt(3) == 0) {
            level.addParticle(
                    ParticleTypes.END_ROD,
                    pos.getX() + 0.5D + (level.getRandom().nextDouble() - 0.5D) * 0.30D,
                    pos.getY() + 0.55D + progress * 0.70D,
                    pos.getZ() + 0.5D + (level.getRandom().nextDouble() - 0.5D) * 0.30D,
                    0.0D,
                    0.020D,
                    0.0D
            );
        }

        // About one tick in five adds a PORTAL particle at a random height up to 1.2 above the
        // base.
        if (level.getRandom().nextInt(5) == 0) {
            double beamY = pos.getY() + 0.15D + level.getRandom().nextDouble() * 1.20D;
            level.addParticle(
                    ParticleTypes.PORTAL,
                    pos.getX() + 0.5D,
                    beamY,
                    pos.getZ() + 0.5D,
                    (level.getRandom().nextDouble() - 0.5D) * 0.08D,
                    0.020D,
                    (level.getRandom().nextDouble() - 0.5D) * 0.08D
            );
        }
    }

    /**
     * Runs on both sides, so the client's copy counts down too and its particles follow the build.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, ShellTankBlockEntity tank) {
        if (tank.cloneTicks > 0) {
            tank.cloneTicks--;
            if (level.isClientSide() && state.getBlock() instanceof ShellConstructorBlock) {
                renderConstructorBuildParticles(level, pos, tank);
            }
            // At zero a server constructor finishes its build; every other case, including a
            // client constructor, clears the cloning flag, keeps the door as it is and plays the
            // done sound.
            if (tank.cloneTicks == 0) {
                if (state.getBlock() instanceof ShellConstructorBlock && level instanceof ServerLevel serverLevel) {
                    tank.finishConstruction(serverLevel);
                } else {
                    ShellTankBlock.updateShellState(level, pos, tank.snapshot != null, false, null, tank.colorName);
                    level.playSound(null, pos, ModSounds.SHELL_CLONE_DONE, SoundSource.BLOCKS, 0.8F, 1.0F);
                    tank.markChangedAndSync();
                }
            }
        }
        // When the door countdown ends the door flag is set false and the tank resyncs.
        if (tank.doorTicks > 0) {
            tank.doorTicks--;
            if (tank.doorTicks == 0) {
                ShellTankBlock.updateShellState(level, pos, tank.snapshot != null, tank.cloneTicks > 0, false, tank.colorName);
                tank.markChangedAndSync();
            }
        }
        // While a shell is held, roughly one tick in ten shows an idle spark inside the tank on
        // the client.
        if (level.isClientSide() && tank.snapshot != null && level.getRandom().nextInt(10) == 0) {
            double x = pos.getX() + 0.5D + (level.getRandom().nextDouble() - 0.5D) * 0.55D;
            double y = pos.getY() + 0.45D + level.getRandom().nextDouble() * 0.70D;
            double z = pos.getZ() + 0.5D + (level.getRandom().nextDouble() - 0.5D) * 0.55D;
            level.addParticle(ParticleTypes.ELECTRIC_SPARK, x, y, z, 0.0D, 0.02D, 0.0D);
        }
    }

    /**
     * Nullable fields are left out when null; label, colours and both countdowns are always
     * written, so a reload resumes a countdown where it stopped.
     */
    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        if (snapshot != null) {
            output.store("Snapshot", ExtraCodecs.NBT, snapshot.toNbt());
        }
        if (boundOwner != null) {
            output.putString("BoundOwner", boundOwner.toString());
        }
        output.putString("Label", label);
        output.putString("Color", colorName);
        output.putInt("CloneTicks", cloneTicks);
        output.putInt("DoorTicks", doorTicks);
        if (pendingConstructedShell != null) {
            output.store("PendingConstructedShell", ExtraCodecs.NBT, pendingConstructedShell.toNbt());
        }
        if (pendingConstructedOwner != null) {
            output.putString("PendingConstructedOwner", pendingConstructedOwner.toString());
        }
        output.putString("PendingConstructedColor", pendingConstructedColor);
        if (!constructorOutput.isEmpty()) {
            output.store("ConstructorOutput", ItemStack.CODEC, constructorOutput);
        }
        if (!storageShellStack.isEmpty()) {
            output.store("StorageShellStack", ItemStack.CODEC, storageShellStack);
        }
    }

    /**
     * A missing or non-compound snapshot loads as null. Missing owner and label fall back to the
     * snapshot's, and the label otherwise to "Unnamed Shell".
     */
    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        snapshot = input.read("Snapshot", ExtraCodecs.NBT)
                .filter(CompoundTag.class::isInstance)
                .map(CompoundTag.class::cast)
                .flatMap(ShellSnapshot::fromNbt)
                .orElse(null);
        boundOwner = parseUuid(input.getString("BoundOwner").orElse(null)).orElse(snapshot == null ? null : snapshot.owner());
        label = input.getString("Label").orElse(snapshot == null ? "Unnamed Shell" : snapshot.label());
        colorName = input.getString("Color").orElse("white");
        cloneTicks = input.getIntOr("CloneTicks", 0);
        doorTicks = input.getIntOr("DoorTicks", 0);
        pendingConstructedShell = input.read("PendingConstructedShell", ExtraCodecs.NBT)
                .filter(CompoundTag.class::isInstance)
                .map(CompoundTag.class::cast)
                .flatMap(ShellSnapshot::fromNbt)
                .orElse(null);
        pendingConstructedOwner = parseUuid(input.getString("PendingConstructedOwner").orElse(null)).orElse(null);
        pendingConstructedColor = input.getString("PendingConstructedColor").orElse("white");
        // Absent items load as ItemStack.EMPTY, so later isEmpty checks never see null.
        constructorOutput = input.read("ConstructorOutput", ItemStack.CODEC).orElse(ItemStack.EMPTY);
        storageShellStack = input.read("StorageShellStack", ItemStack.CODEC).orElse(ItemStack.EMPTY);
        // If no storage item was saved, it is rebuilt from the snapshot as currentStorageStack
        // would.
        if (storageShellStack.isEmpty() && snapshot != null) {
            storageShellStack = ShellItem.create(snapshot, colorName);
        }
    }

    /**
     * Null, blank or malformed text such as "abc" yields an empty Optional instead of an
     * exception.
     */
    private static Optional<UUID> parseUuid(String value) {
        if (value == null || value.isBlank()) {
            return Optional.empty();
        }
        try {
            return Optional.of(UUID.fromString(value));
        } catch (IllegalArgumentException ignored) {
            return Optional.empty();
        }
    }

    /**
     * A single slot whose meaning depends on which block this entity sits in.
     */
    @Override public int getContainerSize() { return 1; }
    @Override public boolean isEmpty() { return getItem(0).isEmpty(); }
    /**
     * Constructor blocks expose their output, storage blocks their shell item, a plain tank
     * nothing.
     */
    @Override public ItemStack getItem(int slot) {
        if (slot != 0) return ItemStack.EMPTY;
        if (isConstructorBlock()) return constructorOutput;
        if (isStorageBlock()) return currentStorageStack();
        return ItemStack.EMPTY;
    }

    /**
     * A partial take splits the stack and keeps the remainder in the matching field; a full take
     * goes through removeItemNoUpdate, which on a storage block clears the whole shell.
     */
    @Override public ItemStack removeItem(int slot, int amount) {
        if (slot != 0 || amount <= 0) return ItemStack.EMPTY;
        ItemStack existing = getItem(0);
        if (existing.isEmpty()) return ItemStack.EMPTY;
        ItemStack result;
        if (amount >= existing.getCount()) {
            result = removeItemNoUpdate(slot);
        } else {
            result = existing.split(amount);
            if (isConstructorBlock()) constructorOutput = existing;
            else if (isStorageBlock()) storageShellStack = existing;
            setChanged();
            markChangedAndSync();
        }
        return result;
    }

    /**
     * On a storage block the item is read before clearing, since clearing also empties the cache.
     */
    @Override public ItemStack removeItemNoUpdate(int slot) {
        if (slot != 0) return ItemStack.EMPTY;
        if (isConstructorBlock()) {
            ItemStack result = constructorOutput;
            constructorOutput = ItemStack.EMPTY;
            ShellTankBlock.updateShellState(level, worldPosition, false, false, false, "white");
            markChangedAndSync();
            return result;
        }
        if (isStorageBlock()) {
            ItemStack result = currentStorageStack();
            if (level instanceof ServerLevel serverLevel) {
                clearInternal(serverLevel);
            } else {
                snapshot = null;
                storageShellStack = ItemStack.EMPTY;
                ShellTankBlock.updateShellState(level, worldPosition, false, false, false, "white");
                markChangedAndSync();
            }
            return result;
        }
        return ItemStack.EMPTY;
    }

    /**
     * The constructor slot is output only, so placing into it is ignored; a storage block accepts
     * only shell items.
     */
    @Override public void setItem(int slot, ItemStack stack) {
        if (slot != 0) return;
        if (isConstructorBlock()) return;
        if (isStorageBlock()) {
            if (stack == null || stack.isEmpty()) {
                if (level instanceof ServerLevel serverLevel) clearInternal(serverLevel);
                return;
            }
            if (stack.getItem() instanceof ShellItem) {
                setStorageShellStack(stack);
            }
        }
    }

    /**
     * Only an empty storage block accepts an item, and only a shell item.
     */
    @Override public boolean canPlaceItem(int slot, ItemStack stack) {
        if (slot != 0 || stack == null || stack.isEmpty()) return false;
        return isStorageBlock() && snapshot == null && stack.getItem() instanceof ShellItem;
    }

    /**
     * 64 is 8 squared, so the menu stays open within 8 blocks of the block centre.
     */
    @Override public boolean stillValid(Player player) {
        return level != null && level.getBlockEntity(worldPosition) == this && player.distanceToSqr(worldPosition.getX() + 0.5D, worldPosition.getY() + 0.5D, worldPosition.getZ() + 0.5D) <= 64.0D;
    }

    /**
     * On a constructor only the output is emptied; a storage block clears its shell only on the
     * server.
     */
    @Override public void clearContent() {
        if (isConstructorBlock()) {
            constructorOutput = ItemStack.EMPTY;
            ShellTankBlock.updateShellState(level, worldPosition, false, false, false, "white");
        } else if (isStorageBlock() && level instanceof ServerLevel serverLevel) {
            clearInternal(serverLevel);
        }
        markChangedAndSync();
    }

    /**
     * Each block kind gets its own screen title.
     */
    @Override public Component getDisplayName() {
        if (isConstructorBlock()) return Component.translatable("screen.sync_reborn.shell_constructor");
        if (isStorageBlock()) return Component.translatable("screen.sync_reborn.shell_storage");
        return Component.translatable("itemGroup.sync_reborn.main");
    }

    @Nullable @Override public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new ShellMachineMenu(containerId, playerInventory, this);
    }

    /**
     * The whole saved state goes to clients, so snapshot, countdowns and colour drive client-side
     * particles and rendering.
     */
    @Override public CompoundTag getUpdateTag(HolderLookup.Provider provider) { return saveWithoutMetadata(provider); }
    @Nullable @Override public Packet<ClientGamePacketListener> getUpdatePacket() { return ClientboundBlockEntityDataPacket.create(this); }

    /**
     * setChanged marks the data for saving; with no level yet, as before placement, only that step
     * happens.
     */
    private void markChangedAndSync() {
        setChanged();
        if (level != null) {
            BlockState state = getBlockState();
            // UPDATE_ALL both notifies neighbours and sends the update to clients, which is what
            // makes every state change visible.
            level.sendBlockUpdated(worldPosition, state, state, Block.UPDATE_ALL);
        }
    }
}
