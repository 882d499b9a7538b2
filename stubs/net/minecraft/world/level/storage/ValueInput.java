// Stand-in for Minecraft's ValueInput: where saved values are read; missing or unreadable values are empty.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.Optional;

public interface ValueInput {
    <T> Optional<T> read(String key, Codec<T> codec);

    Optional<String> getString(String key);

    int getIntOr(String key, int defaultValue);

    float getFloatOr(String key, float defaultValue);
}
