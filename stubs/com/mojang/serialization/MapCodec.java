// Stand-in for DataFixerUpper's MapCodec: a unit codec that always decodes to a freshly made value.
package com.mojang.serialization;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;

public interface MapCodec<A> {
    Codec<A> codec();

    static <A> MapCodec<A> unit(Supplier<A> value) {
        return () -> Codec.of(ignored -> new CompoundTag(), ignored -> value.get());
    }
}
