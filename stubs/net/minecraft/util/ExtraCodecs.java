// Stand-in for Minecraft's ExtraCodecs: the codec for a raw NBT value.
package net.minecraft.util;

import com.mojang.serialization.Codec;

import net.minecraft.nbt.Tag;

public final class ExtraCodecs {
    public static final Codec<Tag> NBT = Codec.of(Tag::copy, Tag::copy);

    private ExtraCodecs() {
    }
}
