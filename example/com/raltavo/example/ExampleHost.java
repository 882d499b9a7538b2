/*
 * Boots the game's registries, reads the entrypoints object from fabric.mod.json on the classpath,
 * creates and runs each listed main initializer, then each client initializer, and then prints
 * every registry entry in the sync_reborn namespace followed by the contents of every creative
 * tab. main calls load first because the registries it prints are filled only by the entrypoints.
 * The static loaded flag means load does its work once per process, so tests and main can both
 * call it.
 */
package com.raltavo.example;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.Bootstrap;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

/**
 * The example host: does the host's part as Fabric Loader would (reads fabric.mod.json, runs the
 * main entrypoints, then the client ones) and prints what the mod registered.
 */
public final class ExampleHost {
    /**
     * Set before any loading work starts, so a later call returns at once even if an earlier load
     * threw part way through.
     */
    private static boolean loaded;

    private ExampleHost() {
    }

    public static void main(String[] args) throws IOException {
        load();
        print("blocks", BuiltInRegistries.BLOCK);
        print("items", BuiltInRegistries.ITEM);
        print("menus", BuiltInRegistries.MENU);
        print("sounds", BuiltInRegistries.SOUND_EVENT);
        print("block entity types", BuiltInRegistries.BLOCK_ENTITY_TYPE);
        print("creative tabs", BuiltInRegistries.CREATIVE_MODE_TAB);
        // Lists every creative tab in the registry, not only the mod's own.
        for (var id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
            CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(id);
            // buildContents fills the display items read next, using no enabled feature flags and
            // no operator permissions.
            tab.buildContents(new CreativeModeTab.ItemDisplayParameters(FeatureFlagSet.of(), false));
            System.out.println("tab " + tab.getDisplayName().getString() + ", " + tab.getDisplayItems().size() + " entries:");
            for (ItemStack stack : tab.getDisplayItems()) {
                // Each name is the item's description id resolved through the translation system.
                System.out.println("  " + Component.translatable(stack.getItem().getDescriptionId()).getString());
            }
        }
    }

    /** Loads the mod once per process; tests load it through here too. */
    public static synchronized void load() throws IOException {
        if (loaded) {
            return;
        }
        loaded = true;
        // Vanilla registries must be set up before any entrypoint registers into them.
        Bootstrap.bootStrap();
        JsonObject entrypoints;
        // requireNonNull turns a missing fabric.mod.json into a NullPointerException here, rather
        // than a failure inside the reader.
        try (Reader reader = new InputStreamReader(Objects.requireNonNull(ExampleHost.class.getResourceAsStream("/fabric.mod.json")), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        // Every main entrypoint runs before any client one. If the main or client array is absent,
        // Gson returns null and the loop throws a NullPointerException.
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            create(name.getAsString(), ModInitializer.class).onInitialize();
        }
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            create(name.getAsString(), ClientModInitializer.class).onInitializeClient();
        }
    }

    /**
     * Instantiates the named class through its no-argument constructor and casts it to the
     * expected initializer type. A missing class or constructor, or one that cannot be called,
     * becomes an IllegalStateException naming the class, and a class of the wrong type fails the
     * cast with a ClassCastException.
     */
    private static <T> T create(String className, Class<T> type) {
        try {
            return type.cast(Class.forName(className).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Cannot create entrypoint " + className, exception);
        }
    }

    /**
     * Prints a heading, then only the ids whose namespace is sync_reborn, in the registry's
     * key-set order.
     */
    private static void print(String what, Registry<?> registry) {
        System.out.println(what + ":");
        registry.keySet().stream().filter(id -> id.namespace().equals("sync_reborn")).forEach(id -> System.out.println("  " + id));
    }
}
