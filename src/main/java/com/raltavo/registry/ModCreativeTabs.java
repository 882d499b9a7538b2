/*
 * Registers one creative inventory tab whose icon is the shell tablet and whose contents are a
 * fixed list of blocks and items from ModBlocks and ModItems. The icon and the contents are
 * supplied as lambdas, so those constants are read when the tab is built or shown, not during this
 * registration.
 */
package com.raltavo.registry;

import com.raltavo.RaltaVo;

import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public final class ModCreativeTabs {
    /**
     * The key pairs the creative tab registry with the mod id "main".
     */
    private static final ResourceKey<CreativeModeTab> MAIN_KEY = ResourceKey.create(BuiltInRegistries.CREATIVE_MODE_TAB.key(), RaltaVo.id("main"));
    public static final CreativeModeTab MAIN = Registry.register(
            BuiltInRegistries.CREATIVE_MODE_TAB,
            MAIN_KEY,
            FabricCreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.sync_reborn.main"))
                    .icon(() -> new ItemStack(ModItems.SHELL_TABLET))
                    .displayItems((context, entries) -> {
                        // Entries appear in the tab in the order they are accepted here. Six of
                        // the shell color items are listed.
                        entries.accept(ModBlocks.SHELL_CONSTRUCTOR);
                        entries.accept(ModBlocks.SHELL_STORAGE);
                        entries.accept(ModItems.SHELL_TABLET);
                        entries.accept(ModItems.SHELL_WHITE);
                        entries.accept(ModItems.SHELL_RED);
                        entries.accept(ModItems.SHELL_BLUE);
                        entries.accept(ModItems.SHELL_GREEN);
                        entries.accept(ModItems.SHELL_CYAN);
                        entries.accept(ModItems.SHELL_BLACK);
                        entries.accept(ModBlocks.TREADMILL);
                        entries.accept(ModBlocks.BLOOD_PUDDLE);
                    })
                    .build()
    );

    private ModCreativeTabs() {
    }

    public static void initialize() {
    }
}
