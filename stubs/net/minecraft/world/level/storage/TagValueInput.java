// Stand-in for Minecraft's TagValueInput: a ValueInput over a CompoundTag.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.util.ProblemReporter;

public final class TagValueInput implements ValueInput {
    private final ProblemReporter reporter;
    private final CompoundTag input;

    private TagValueInput(ProblemReporter reporter, CompoundTag input) {
        this.reporter = reporter;
        this.input = input;
    }

    /**
     * The registries argument is ignored, while Minecraft's version uses it for registry-aware
     * decoding.
     */
    public static ValueInput create(ProblemReporter reporter, HolderLookup.Provider registries, CompoundTag input) {
        return new TagValueInput(reporter, input);
    }

    @Override
    public <T> Optional<T> read(String key, Codec<T> codec) {
        Tag tag = input.get(key);
        if (tag == null) {
            return Optional.empty();
        }
        try {
            return Optional.of(codec.decode(tag));
        } catch (RuntimeException exception) {
            reporter.report("Failed to read " + key + ": " + exception.getMessage());
            return Optional.empty();
        }
    }

    @Override
    public Optional<String> getString(String key) {
        return input.getString(key);
    }

    @Override
    public int getIntOr(String key, int defaultValue) {
        return input.getInt(key).orElse(defaultValue);
    }

    @Override
    public float getFloatOr(String key, float defaultValue) {
        return input.getFloat(key).orElse(defaultValue);
    }
}
