// Stand-in for DataFixerUpper's Dynamic: a value together with the format it is written in.
package com.mojang.serialization;

public final class Dynamic<T> {
    private final DynamicOps<T> ops;
    private final T value;

    public Dynamic(DynamicOps<T> ops, T value) {
        this.ops = ops;
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    @SuppressWarnings("unchecked")
    public <U> Dynamic<U> convert(DynamicOps<U> outOps) {
        // The real Dynamic converts between formats; here any other format throws.
        if (outOps == (Object) ops) {
            return (Dynamic<U>) this;
        }
        throw new UnsupportedOperationException("The stand-in has only one format, so it cannot convert to " + outOps);
    }
}
