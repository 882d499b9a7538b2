// Stand-in for Minecraft's MinecraftServer: the overworld, the nether and the end, on one thread.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();

    public MinecraftServer() {
        this(new CompoundTag());
    }

    /** Starts on a save written by saveAll; an empty tag gives a new, empty world. */
    public MinecraftServer(CompoundTag save) {
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            levels.put(key, new ServerLevel(this, key, save.getCompound(key.identifier().toString()).orElseGet(CompoundTag::new)));
        }
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    @Nullable
    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    /** The stand-in server runs on the caller's thread, so a task runs at once. */
    public void execute(Runnable task) {
        task.run();
    }

    public void tickServer() {
        levels.values().forEach(ServerLevel::tick);
    }

    /**
     * Hands the save back as a tag and writes nothing to disk, unlike the game's saveAll.
     */
    public CompoundTag saveAll() {
        CompoundTag save = new CompoundTag();
        levels.forEach((key, level) -> save.put(key.identifier().toString(), level.save()));
        return save;
    }
}
