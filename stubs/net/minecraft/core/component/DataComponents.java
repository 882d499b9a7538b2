// Stand-in for Minecraft's DataComponents: the one component the mod uses, custom data.
package net.minecraft.core.component;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.component.CustomData;

import org.jetbrains.annotations.Nullable;

public final class DataComponents {
    private static final Map<String, DataComponentType<?>> BY_NAME = new HashMap<>();
    public static final DataComponentType<CustomData> CUSTOM_DATA = register(new DataComponentType<>("minecraft:custom_data", CustomData.CODEC));

    private DataComponents() {
    }

    private static <T> DataComponentType<T> register(DataComponentType<T> type) {
        BY_NAME.put(type.name(), type);
        return type;
    }

    @Nullable
    public static DataComponentType<?> byName(String name) {
        return BY_NAME.get(name);
    }
}
