/*
 * Registers the tablet item and the shell items, one per color plus a plain shell, and maps color
 * names back to the colored shells. Each shell item stacks to one and is built with its color name
 * and an id that matches its registry name. The lookup map is a static field placed after the item
 * fields, so it is built from items that are already registered during class initialization.
 */
package com.raltavo.registry;

import com.raltavo.RaltaVo;
import com.raltavo.item.ShellItem;
import com.raltavo.item.ShellTabletItem;

import java.util.Locale;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;

public final class ModItems {
    public static final ShellTabletItem SHELL_TABLET = register(
            "shell_tablet",
            new ShellTabletItem(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, RaltaVo.id("shell_tablet"))).stacksTo(1))
    );
    public static final ShellItem SHELL_WHITE = shell("shell_white", "white");
    public static final ShellItem SHELL_ORANGE = shell("shell_orange", "orange");
    public static final ShellItem SHELL_MAGENTA = shell("shell_magenta", "magenta");
    public static final ShellItem SHELL_LIGHT_BLUE = shell("shell_light_blue", "light_blue");
    public static final ShellItem SHELL_YELLOW = shell("shell_yellow", "yellow");
    public static final ShellItem SHELL_LIME = shell("shell_lime", "lime");
    public static final ShellItem SHELL_PINK = shell("shell_pink", "pink");
    public static final ShellItem SHELL_GRAY = shell("shell_gray", "gray");
    public static final ShellItem SHELL_LIGHT_GRAY = shell("shell_light_gray", "light_gray");
    public static final ShellItem SHELL_CYAN = shell("shell_cyan", "cyan");
    public static final ShellItem SHELL_PURPLE = shell("shell_purple", "purple");
    public static final ShellItem SHELL_BLUE = shell("shell_blue", "blue");
    public static final ShellItem SHELL_BROWN = shell("shell_brown", "brown");
    public static final ShellItem SHELL_GREEN = shell("shell_green", "green");
    public static final ShellItem SHELL_RED = shell("shell_red", "red");
    public static final ShellItem SHELL_BLACK = shell("shell_black", "black");
    /**
     * This shell is registered under the plain name "shell" with color cyan. It is not in the
     * color map, so shellItemForColor returns SHELL_CYAN for "cyan" and never returns this item.
     */
    public static final ShellItem SHELL = register(
            "shell",
            new ShellItem("cyan", new Item.Properties().setId(ResourceKey.create(Registries.ITEM, RaltaVo.id("shell"))).stacksTo(1))
    );

    /**
     * This field must stay below the item fields. Map.ofEntries rejects null values, and those
     * fields are null until their initializers run, so moving this map earlier would make class
     * initialization fail.
     */
    private static final Map<String, ShellItem> SHELLS_BY_COLOR = Map.ofEntries(
            Map.entry("white", SHELL_WHITE),
            Map.entry("orange", SHELL_ORANGE),
            Map.entry("magenta", SHELL_MAGENTA),
            Map.entry("light_blue", SHELL_LIGHT_BLUE),
            Map.entry("yellow", SHELL_YELLOW),
            Map.entry("lime", SHELL_LIME),
            Map.entry("pink", SHELL_PINK),
            Map.entry("gray", SHELL_GRAY),
            Map.entry("light_gray", SHELL_LIGHT_GRAY),
            Map.entry("cyan", SHELL_CYAN),
            Map.entry("purple", SHELL_PURPLE),
            Map.entry("blue", SHELL_BLUE),
            Map.entry("brown", SHELL_BROWN),
            Map.entry("green", SHELL_GREEN),
            Map.entry("red", SHELL_RED),
            Map.entry("black", SHELL_BLACK)
    );

    private ModItems() {
    }

    /**
     * Uses name both for the item's id in its properties and for its registry key, so the two
     * always match.
     */
    private static ShellItem shell(String name, String colorName) {
        return register(name, new ShellItem(colorName, new Item.Properties().setId(ResourceKey.create(Registries.ITEM, RaltaVo.id(name))).stacksTo(1)));
    }

    /**
     * Strips and lowercases the name before the lookup, and falls back to white for null, blank or
     * unknown names. For example, " Light_Blue " becomes "light_blue" and returns
     * SHELL_LIGHT_BLUE, while "teal" returns SHELL_WHITE.
     */
    public static ShellItem shellItemForColor(String colorName) {
        if (colorName == null || colorName.isBlank()) {
            return SHELL_WHITE;
        }
        return SHELLS_BY_COLOR.getOrDefault(colorName.strip().toLowerCase(Locale.ROOT), SHELL_WHITE);
    }

    private static <T extends Item> T register(String name, T item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceKey.create(Registries.ITEM, RaltaVo.id(name)), item);
    }

    public static void initialize() {
    }
}
