/*
 * Keeps a per-level list of shell records as saved data and persists it as a "Shells" NBT list
 * through a passthrough codec. Each level has its own store, fetched with get. getAllFor merges
 * every level's records for one owner, and nearestFor chooses among that merged list. All changes
 * go through upsert or the two remove methods, which mark the store dirty so the level saves it.
 * Records are keyed by dimension plus block position, so upsert replaces whatever record already
 * sits at that spot.
 */
package com.raltavo.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.Dynamic;
import com.raltavo.RaltaVo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Persistent shell database, stored per level as saved data.
 */
public final class ShellDataStore extends SavedData {
    private static final Codec<ShellDataStore> CODEC = Codec.PASSTHROUGH.xmap(
            dynamic -> {
                Tag tag = dynamic.convert(NbtOps.INSTANCE).getValue();
                // A decoded value that is not a compound tag gives an empty store instead of a
                // decode failure.
                return tag instanceof CompoundTag compoundTag ? load(compoundTag) : new ShellDataStore();
            },
            store -> new Dynamic<>(NbtOps.INSTANCE, store.toNbt())
    );

    public static final SavedDataType<ShellDataStore> TYPE = new SavedDataType<>(
            RaltaVo.id("shells"),
            ShellDataStore::new,
            CODEC,
            null
    );

    private final List<ShellRecord> records = new ArrayList<>();

    public static ShellDataStore get(ServerLevel level) {
        // The first call for a level with no saved shells creates an empty store through the
        // no-argument constructor.
        return level.getDataStorage().computeIfAbsent(TYPE);
    }

    /**
     * The result is a fresh mutable list, ordered by the server's level iteration and then by each
     * store's insertion order.
     */
    public static List<ShellRecord> getAllFor(MinecraftServer server, UUID owner) {
        List<ShellRecord> found = new ArrayList<>();
        for (ServerLevel level : server.getAllLevels()) {
            found.addAll(get(level).recordsFor(owner));
        }
        return found;
    }

    public static Optional<ShellRecord> nearestFor(ServerPlayerLike playerLike) {
        MinecraftServer server = playerLike.server();
        UUID owner = playerLike.uuid();
        ResourceKey<Level> currentDim = playerLike.dimension();
        BlockPos currentPos = playerLike.pos();

        // Shells in the player's dimension rank 0 and all others rank 1, so any same-dimension
        // shell beats every other dimension's shell. Within the dimension the squared block
        // distance decides, e.g. shells 3 and 10 blocks away compare as 9 against 100. Shells
        // elsewhere all tie at MAX_VALUE, and min keeps the earlier one on a tie. The result is
        // empty when the owner has no shells.
        return getAllFor(server, owner).stream()
                .min(Comparator
                        .comparingInt((ShellRecord r) -> r.dimension().equals(currentDim) ? 0 : 1)
                        .thenComparingDouble(r -> r.dimension().equals(currentDim) ? r.pos().distSqr(currentPos) : Double.MAX_VALUE));
    }

    public List<ShellRecord> recordsFor(UUID owner) {
        // toList returns an unmodifiable list, so callers cannot change the store through it.
        return records.stream().filter(r -> r.owner().equals(owner)).toList();
    }

    public void upsert(ShellRecord record) {
        // Removing first keeps at most one record per dimension and position, and any owner's
        // record there is replaced.
        remove(record.dimension(), record.pos());
        records.add(record);
        setDirty();
    }

    public void remove(ResourceKey<Level> dimension, BlockPos pos) {
        // Owner is ignored here. The store is marked dirty only when something was actually
        // removed.
        boolean changed = records.removeIf(r -> r.dimension().equals(dimension) && r.pos().equals(pos));
        if (changed) setDirty();
    }

    public void removeOwnedShell(UUID owner, ResourceKey<Level> dimension, BlockPos pos) {
        // Unlike remove, a record at the position survives unless its owner also matches.
        boolean changed = records.removeIf(r -> r.owner().equals(owner)
                && r.dimension().equals(dimension)
                && r.pos().equals(pos));
        if (changed) setDirty();
    }

    private static ShellDataStore load(CompoundTag tag) {
        ShellDataStore store = new ShellDataStore();
        // A missing "Shells" list loads as empty, and entries that are not compounds or that
        // ShellRecord.fromNbt rejects are skipped.
        ListTag shells = tag.getList("Shells").orElse(new ListTag());
        for (int i = 0; i < shells.size(); i++) {
            shells.getCompound(i).flatMap(ShellRecord::fromNbt).ifPresent(store.records::add);
        }
        return store;
    }

    private CompoundTag toNbt() {
        CompoundTag tag = new CompoundTag();
        ListTag shells = new ListTag();
        for (ShellRecord record : records) {
            shells.add(record.toNbt());
        }
        tag.put("Shells", shells);
        // load never reads this version number.
        tag.putInt("DataVersion", 2);
        return tag;
    }

    /**
     * Minimal view of a player used to find the nearest shell.
     */
    public interface ServerPlayerLike {
        /**
         * Implementations supply the server whose levels are searched, plus the player's UUID,
         * current dimension and block position.
         */
        MinecraftServer server();
        UUID uuid();
        ResourceKey<Level> dimension();
        BlockPos pos();
    }
}
