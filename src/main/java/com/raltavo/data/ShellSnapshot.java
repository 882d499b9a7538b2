/*
 * Captures a server player's full saved entity data, along with health, experience and game mode,
 * into an immutable record and later writes it back onto a player. capture serializes the player
 * with saveWithoutId. restore loads that tag back, but it first copies identity and location keys
 * from the player's current save, so the player stays where they are. It then reapplies the
 * captured health, experience and game mode. toNbt and fromNbt persist the record, and fromNbt
 * fills defaults for missing optional fields. playerData is copied on restore, save, load and
 * relabel, so no two records share the mutable tag.
 */
package com.raltavo.data;

import java.time.Instant;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;

public record ShellSnapshot(
        UUID owner,
        String ownerName,
        String label,
        long createdUnixMillis,
        float capturedHealth,
        int capturedXpLevel,
        float capturedXpProgress,
        int capturedTotalXp,
        int capturedGameModeId,
        CompoundTag playerData
) {
    /**
     * A null or blank label becomes "Shell - " plus the player's name, and other labels are
     * stripped, e.g. "  Base  " becomes "Base".
     */
    public static ShellSnapshot capture(ServerPlayer player, String label, HolderLookup.Provider registries) {
        // The discarding reporter means problems during serialization are not reported anywhere.
        TagValueOutput output = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, registries);
        player.saveWithoutId(output);
        CompoundTag data = output.buildResult();
        String name = player.getGameProfile().name();
        GameType mode = player.gameMode.getGameModeForPlayer();
        return new ShellSnapshot(
                player.getUUID(),
                name,
                label == null || label.isBlank() ? "Shell - " + name : label.strip(),
                Instant.now().toEpochMilli(),
                player.getHealth(),
                player.experienceLevel,
                player.experienceProgress,
                player.totalExperience,
                mode.getId(),
                data
        );
    }

    /**
     * Full entity-state swap for shell revival.
     *
     * Inventory, armour, offhand, XP, health and gamemode are restored from the snapshot,
     * while vanilla position identity fields are kept from the player's current state.
     */
    public void restore(ServerPlayer player) {
        HolderLookup.Provider registries = player.level().registryAccess();
        // The player's present state is saved first so the keys preserved below come from where
        // the player is now, not from capture time.
        TagValueOutput currentOutput = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, registries);
        player.saveWithoutId(currentOutput);
        CompoundTag currentData = currentOutput.buildResult();
        // Working on a copy leaves the stored playerData unchanged, so the snapshot still holds
        // its original state after a restore.
        CompoundTag restored = playerData.copy();

        // Each preserved key comes from the current save. A key the current save lacks is deleted,
        // so an old value from the snapshot can never load.
        preserve(currentData, restored, "UUID");
        preserve(currentData, restored, "UUIDMost");
        preserve(currentData, restored, "UUIDLeast");
        preserve(currentData, restored, "Dimension");
        preserve(currentData, restored, "Pos");
        preserve(currentData, restored, "Rotation");
        preserve(currentData, restored, "Motion");
        preserve(currentData, restored, "FallFlying");
        preserve(currentData, restored, "PortalCooldown");
        preserve(currentData, restored, "LastDeathLocation");

        ValueInput input = TagValueInput.create(ProblemReporter.DISCARDING, registries, restored);
        // load applies the merged tag, i.e. the snapshot's inventory and stats with the current
        // identity and location.
        player.load(input);

        // This runs after load so it overrides what load set. Health is clamped to the range 1 to
        // max, e.g. 0 becomes 1 and 30 with a max of 20 becomes 20, so the revived player never
        // comes back at zero.
        player.setHealth(Math.max(1.0f, Math.min(player.getMaxHealth(), capturedHealth)));
        player.experienceLevel = capturedXpLevel;
        player.experienceProgress = capturedXpProgress;
        player.totalExperience = capturedTotalXp;
        player.setGameMode(GameType.byId(capturedGameModeId));
        // Burning and accumulated fall distance are reset so neither carries into the revived
        // state.
        player.clearFire();
        player.fallDistance = 0.0;
        // Marking the inventory changed and broadcasting the open container pushes the loaded
        // items to the client.
        player.getInventory().setChanged();
        player.containerMenu.broadcastChanges();
    }

    /**
     * Copies one key from source to target, or removes it from target when source lacks it.
     */
    private static void preserve(CompoundTag source, CompoundTag target, String key) {
        Tag tag = source.get(key);
        if (tag != null) target.put(key, tag.copy());
        else target.remove(key);
    }

    public CompoundTag toNbt() {
        CompoundTag tag = new CompoundTag();
        tag.putString("Owner", owner.toString());
        tag.putString("OwnerName", ownerName);
        tag.putString("Label", label);
        tag.putLong("CreatedUnixMillis", createdUnixMillis);
        tag.putFloat("CapturedHealth", capturedHealth);
        tag.putInt("CapturedXpLevel", capturedXpLevel);
        tag.putFloat("CapturedXpProgress", capturedXpProgress);
        tag.putInt("CapturedTotalXp", capturedTotalXp);
        tag.putInt("CapturedGameModeId", capturedGameModeId);
        tag.put("PlayerData", playerData.copy());
        // fromNbt does not read this version number.
        tag.putInt("DataVersion", 3);
        return tag;
    }

    public static Optional<ShellSnapshot> fromNbt(CompoundTag tag) {
        // Only Owner and PlayerData are required. Missing fields default to name "Unknown", label
        // "Unnamed Shell", health 20, zero experience and survival mode.
        if (tag == null || !tag.contains("Owner") || !tag.contains("PlayerData")) return Optional.empty();
        try {
            UUID owner = UUID.fromString(tag.getString("Owner").orElse(""));
            String ownerName = tag.getString("OwnerName").orElse("Unknown");
            String label = tag.getString("Label").orElse("Unnamed Shell");
            Optional<CompoundTag> playerData = tag.getCompound("PlayerData");
            // Presence was checked above, but a PlayerData that is not a compound still gives
            // empty here, which rejects the snapshot.
            if (playerData.isEmpty()) return Optional.empty();
            return Optional.of(new ShellSnapshot(
                    owner,
                    ownerName.isBlank() ? "Unknown" : ownerName,
                    label.isBlank() ? "Unnamed Shell" : label,
                    tag.getLong("CreatedUnixMillis").orElse(0L),
                    tag.getFloat("CapturedHealth").orElse(20.0f),
                    tag.getInt("CapturedXpLevel").orElse(0),
                    tag.getFloat("CapturedXpProgress").orElse(0.0f),
                    tag.getInt("CapturedTotalXp").orElse(0),
                    tag.getInt("CapturedGameModeId").orElse(GameType.SURVIVAL.getId()),
                    playerData.get().copy()
            ));
        } catch (IllegalArgumentException exception) {
            return Optional.empty();
        }
    }

    public boolean belongsTo(Player player) {
        // Returns false for a null player instead of throwing.
        return player != null && owner.equals(player.getUUID());
    }

    public ShellSnapshot withLabel(String newLabel) {
        // A null or blank new label keeps the current one, e.g. withLabel(" ") returns a copy with
        // the same label.
        return new ShellSnapshot(owner, ownerName,
                newLabel == null || newLabel.isBlank() ? label : newLabel.strip(),
                createdUnixMillis, capturedHealth, capturedXpLevel, capturedXpProgress,
                capturedTotalXp, capturedGameModeId, playerData.copy());
    }
}
