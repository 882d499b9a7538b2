/*
 * Stores a player snapshot and a color name in an item stack's custom data component, and reads
 * them back. create writes both under the keys Snapshot and Color. snapshot and colorName read the
 * same keys from a copy of the tag. colorName falls back to the item's own default color when no
 * color is stored.
 */
package com.raltavo.item;

import com.raltavo.data.ShellSnapshot;
import com.raltavo.registry.ModItems;

import java.util.Locale;
import java.util.Optional;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/**
 * A shell item that carries a captured player snapshot and a color in its custom data.
 */
public final class ShellItem extends Item {
    private static final String SNAPSHOT_KEY = "Snapshot";
    private static final String COLOR_KEY = "Color";

    private final String defaultColorName;

    public ShellItem(String defaultColorName, Properties properties) {
        super(properties);
        // The default color is normalized the same way create normalizes its color: " Red "
        // becomes "red", and null or blank becomes "white".
        this.defaultColorName = defaultColorName == null || defaultColorName.isBlank()
                ? "white"
                : defaultColorName.strip().toLowerCase(Locale.ROOT);
    }

    public String defaultColorName() {
        return defaultColorName;
    }

    public static ItemStack create(ShellSnapshot snapshot, String colorName) {
        String cleanColor = colorName == null || colorName.isBlank()
                ? "white"
                : colorName.strip().toLowerCase(Locale.ROOT);
        // The item type is looked up from the cleaned color, so the stack's item and its stored
        // Color entry come from the same value.
        ItemStack stack = new ItemStack(ModItems.shellItemForColor(cleanColor));
        CompoundTag tag = new CompoundTag();
        tag.put(SNAPSHOT_KEY, snapshot.toNbt());
        tag.putString(COLOR_KEY, cleanColor);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        return stack;
    }

    public static Optional<ShellSnapshot> snapshot(ItemStack stack) {
        if (!(stack.getItem() instanceof ShellItem)) {
            return Optional.empty();
        }
        // A stack with no custom data reads as an empty tag, so a missing Snapshot key gives an
        // empty Optional rather than an error; fromNbt can also turn a stored compound into an
        // empty result.
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        return tag.getCompound(SNAPSHOT_KEY).flatMap(ShellSnapshot::fromNbt);
    }

    public static String colorName(ItemStack stack) {
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        // An empty or blank stored color falls through to the item's default; a stack of any other
        // item with no stored color reads as "white".
        String storedColor = tag.getString(COLOR_KEY).orElse("");
        if (!storedColor.isBlank()) {
            return storedColor;
        }
        return stack.getItem() instanceof ShellItem shellItem ? shellItem.defaultColorName() : "white";
    }

    public static boolean hasSnapshot(ItemStack stack) {
        return snapshot(stack).isPresent();
    }

}
