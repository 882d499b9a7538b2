// Stand-in for Minecraft's DimensionDataStorage: a level's saved data, kept in a CompoundTag in place of the data folder.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public final class DimensionDataStorage {
    private final Map<Identifier, SavedDataType<?>> types = new HashMap<>();
    private final Map<Identifier, SavedData> cache = new HashMap<>();
    private final CompoundTag folder;

    public DimensionDataStorage(CompoundTag folder) {
        this.folder = folder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) cache.computeIfAbsent(type.id(), id -> {
            types.put(id, type);
            Tag saved = folder.get(id.toString());
            return saved == null ? type.constructor().get() : type.codec().decode(saved);
        });
    }

    /** Writes each dirty entry through its type's codec and returns the whole folder. */
    @SuppressWarnings("unchecked")
    public CompoundTag saveAndJoin() {
        cache.forEach((id, data) -> {
            if (data.isDirty()) {
                folder.put(id.toString(), ((SavedDataType<SavedData>) types.get(id)).codec().encode(data));
                data.setDirty(false);
            }
        });
        return folder;
    }
}
