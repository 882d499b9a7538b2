// Stand-in for DataFixerUpper's DynamicOps: names a data format; NbtOps is the only one here.
package com.mojang.serialization;

public interface DynamicOps<T> {
}
