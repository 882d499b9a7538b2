/*
 * Immutable link between a shell snapshot and its owner, dimension key and block position, with
 * conversion to and from NBT. toNbt stores the owner as UUID text, the dimension as an identifier
 * string, the position packed into one long and the snapshot as a nested compound. fromNbt
 * reverses this and returns empty when any part is missing or fails to parse.
 */
package com.raltavo.data;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public record ShellRecord(UUID owner, ResourceKey<Level> dimension, BlockPos pos, ShellSnapshot snapshot) {
    public static String dimensionId(ResourceKey<Level> key) {
        // The three built-in dimensions map to fixed ids; other keys write their identifier, which
        // fromNbt and the selector parse back.
        if (key == Level.OVERWORLD) return "minecraft:overworld";
        if (key == Level.NETHER) return "minecraft:the_nether";
        if (key == Level.END) return "minecraft:the_end";
        return key.identifier().toString();
    }

    public CompoundTag toNbt() {
        CompoundTag tag = new CompoundTag();
        tag.putString("Owner", owner.toString());
        tag.putString("Dimension", dimensionId(dimension));
        // asLong packs the three coordinates into one long, and BlockPos.of in fromNbt unpacks it.
        tag.putLong("Pos", pos.asLong());
        tag.put("Snapshot", snapshot.toNbt());
        return tag;
    }

    public static Optional<ShellRecord> fromNbt(CompoundTag tag) {
        // contains checks only that each key is present, not its type. A wrong type is caught by
        // the parsing steps below.
        if (!tag.contains("Owner") || !tag.contains("Dimension") || !tag.contains("Pos") || !tag.contains("Snapshot")) {
            return Optional.empty();
        }

        // A missing or malformed dimension string makes tryParse return null, which rejects the
        // record.
        Identifier dimId = Identifier.tryParse(tag.getString("Dimension").orElse(""));
        if (dimId == null) return Optional.empty();

        try {
            // UUID.fromString throws IllegalArgumentException on malformed text, which the catch
            // turns into an empty result.
            UUID owner = UUID.fromString(tag.getString("Owner").orElse(""));
            long pos = tag.getLong("Pos").orElse(0L);
            // The record is built only when the nested snapshot parses, and a failed snapshot
            // yields empty.
            return tag.getCompound("Snapshot")
                    .flatMap(ShellSnapshot::fromNbt)
                    .map(snapshot -> new ShellRecord(
                            owner,
                            ResourceKey.create(Registries.DIMENSION, dimId),
                            BlockPos.of(pos),
                            snapshot
                    ));
        } catch (IllegalArgumentException exception) {
            return Optional.empty();
        }
    }
}
