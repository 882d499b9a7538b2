// Stand-in for DataFixerUpper's Codec: in this stand-in every codec writes and reads NBT tags.
package com.mojang.serialization;

import java.util.function.Function;

import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;

public interface Codec<A> {
    Codec<Dynamic<?>> PASSTHROUGH = of(dynamic -> dynamic.convert(NbtOps.INSTANCE).getValue(), tag -> new Dynamic<>(NbtOps.INSTANCE, tag));

    /**
     * Returns the tag directly, where the real Codec returns a DataResult.
     */
    Tag encode(A value);

    /** Throws an unchecked exception for input that it cannot read. */
    A decode(Tag tag);

    static <A> Codec<A> of(Function<? super A, ? extends Tag> encoder, Function<? super Tag, ? extends A> decoder) {
        return new Codec<>() {
            @Override
            public Tag encode(A value) {
                return encoder.apply(value);
            }

            @Override
            public A decode(Tag tag) {
                return decoder.apply(tag);
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(value -> encode(from.apply(value)), tag -> to.apply(decode(tag)));
    }
}
