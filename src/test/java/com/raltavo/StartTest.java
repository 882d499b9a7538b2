/*
 * Checks start-up wiring: that the entrypoints registered the sounds, blocks, block items, shell
 * items, menu, creative tab and block-entity type under the sync_reborn namespace, and bound the
 * client renderer and the menu screen. It also checks that the common networking class loads
 * without any client classes, and it covers the creative tab's contents and name. Block-state
 * rules are tested too: facing on placement, light levels, and which properties updateShellState
 * writes.
 */
package com.raltavo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltavo.block.ShellStorageBlock;
import com.raltavo.block.ShellTankBlock;
import com.raltavo.client.render.ShellTankBlockEntityRenderer;
import com.raltavo.client.screen.ShellMachineScreen;
import com.raltavo.network.ShellNetworking;
import com.raltavo.registry.ModBlockEntities;
import com.raltavo.registry.ModBlocks;
import com.raltavo.registry.ModCreativeTabs;
import com.raltavo.registry.ModItems;
import com.raltavo.registry.ModMenus;
import com.raltavo.registry.ModSounds;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

class StartTest {
    private final TestWorld world = new TestWorld();

    @Test
    void entrypointsRegisterEverythingUnderItsId() {
        // Each sound event's location must equal the id it was registered under.
        for (var sound : List.of("shell_tank_hum", "shell_clone_start", "shell_clone_done", "shell_respawn", "shell_beep")) {
            assertEquals(RaltaVo.id(sound), BuiltInRegistries.SOUND_EVENT.getValue(RaltaVo.id(sound)).location());
        }
        // Each of the four blocks has a block item registered under the same id that wraps that
        // block.
        for (var block : List.of(ModBlocks.SHELL_CONSTRUCTOR, ModBlocks.SHELL_STORAGE, ModBlocks.TREADMILL, ModBlocks.BLOOD_PUDDLE)) {
            var id = BuiltInRegistries.BLOCK.getKey(block);
            assertEquals("sync_reborn", id.namespace());
            assertSame(block, ((BlockItem) BuiltInRegistries.ITEM.getValue(id)).getBlock());
        }
        assertSame(ModItems.SHELL_TABLET, BuiltInRegistries.ITEM.getValue(RaltaVo.id("shell_tablet")));
        // Every dye colour has a shell item named shell_ plus its lower-case name, and
        // shellItemForColor maps the colour's enum name to that same item.
        for (var color : DyeColor.values()) {
            Item shell = BuiltInRegistries.ITEM.getValue(RaltaVo.id("shell_" + color.name().toLowerCase()));
            assertSame(shell, ModItems.shellItemForColor(color.name()));
        }
        assertSame(ModItems.SHELL, BuiltInRegistries.ITEM.getValue(RaltaVo.id("shell")));
        // 22 comes from 4 block items, the tablet, the plain shell and the 16 dyed shells.
        assertEquals(22, BuiltInRegistries.ITEM.keySet().stream().filter(id -> id.namespace().equals("sync_reborn")).count());
        assertSame(ModMenus.SHELL_MACHINE, BuiltInRegistries.MENU.getValue(RaltaVo.id("shell_machine")));
        assertSame(ModCreativeTabs.MAIN, BuiltInRegistries.CREATIVE_MODE_TAB.getValue(RaltaVo.id("main")));
        assertSame(ModBlockEntities.SHELL_TANK, BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(RaltaVo.id("shell_tank")));
        assertSame(ModSounds.SHELL_BEEP, BuiltInRegistries.SOUND_EVENT.getValue(RaltaVo.id("shell_beep")));

        // The renderer map comes from the game's own factory, so finding the tank renderer in it
        // shows that the client entrypoint registered a provider for that type.
        var renderers = BlockEntityRenderers.createEntityRenderers(new BlockEntityRendererProvider.Context(world.client.font));
        assertInstanceOf(ShellTankBlockEntityRenderer.class, renderers.get(ModBlockEntities.SHELL_TANK));
        // MenuScreens.create opens whichever screen is registered for the menu type, which is then
        // found as the client's current screen.
        MenuScreens.create(ModMenus.SHELL_MACHINE, world.client, 1, Component.literal("Machine"));
        assertInstanceOf(ShellMachineScreen.class, world.client.screen);
    }

    /** A dedicated server has no client classes; the common networking class must still load. */
    @Test
    void commonNetworkingLoadsWithoutClientClasses() throws Exception {
        // The loader's path holds only the location ShellNetworking came from. Its parent is the
        // platform class loader, and it refuses every net.minecraft.client class.
        URL[] path = {ShellNetworking.class.getProtectionDomain().getCodeSource().getLocation()};
        try (URLClassLoader server = new URLClassLoader(path, ClassLoader.getPlatformClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (name.startsWith("net.minecraft.client.")) {
                    throw new ClassNotFoundException(name);
                }
                return super.loadClass(name, resolve);
            }
        }) {
            // With initialize set to true the static initializer also runs, so reaching any client
            // class while loading or initializing fails the test.
            Class.forName(ShellNetworking.class.getName(), true, server);
        }
    }

    @Test
    void creativeTabListsItsElevenEntriesInOrder() {
        // The display items are filled by this call, so it must run before they are read.
        ModCreativeTabs.MAIN.buildContents(new CreativeModeTab.ItemDisplayParameters(FeatureFlagSet.of(), false));
        List<Item> items = ModCreativeTabs.MAIN.getDisplayItems().stream().map(ItemStack::getItem).toList();
        // Only six of the sixteen shell colours are listed, between the tablet and the treadmill.
        assertEquals(List.of(ModBlocks.SHELL_CONSTRUCTOR.asItem(), ModBlocks.SHELL_STORAGE.asItem(), ModItems.SHELL_TABLET,
                ModItems.SHELL_WHITE, ModItems.SHELL_RED, ModItems.SHELL_BLUE, ModItems.SHELL_GREEN, ModItems.SHELL_CYAN,
                ModItems.SHELL_BLACK, ModBlocks.TREADMILL.asItem(), ModBlocks.BLOOD_PUDDLE.asItem()), items);
        assertEquals("Sync Reborn", ModCreativeTabs.MAIN.getDisplayName().getString());
    }

    @Test
    void blockStateRules() {
        // Placed machines face the player: looking south, then looking west.
        BlockPos constructor = world.place(ModBlocks.SHELL_CONSTRUCTOR, new BlockPos(0, 64, 2));
        assertEquals(Direction.NORTH, world.level.getBlockState(constructor).getValue(ShellTankBlock.FACING));
        world.player.setYRot(90.0F);
        world.play(world.player);
        BlockPos storage = world.place(ModBlocks.SHELL_STORAGE, new BlockPos(-2, 64, 0));
        BlockState stored = world.level.getBlockState(storage);
        // Each placed machine faces the opposite way to where the player is looking.
        assertEquals(Direction.EAST, stored.getValue(ShellTankBlock.FACING));
        assertFalse(stored.getValue(ShellTankBlock.OPEN));
        assertEquals(DyeColor.WHITE, stored.getValue(ShellStorageBlock.COLOR));

        BlockState idle = ModBlocks.SHELL_CONSTRUCTOR.defaultBlockState();
        // Light emission depends on ACTIVE for the constructor and on HAS_SHELL for the storage.
        assertEquals(4, idle.getLightEmission());
        assertEquals(13, idle.setValue(ShellTankBlock.ACTIVE, true).getLightEmission());
        BlockState empty = ModBlocks.SHELL_STORAGE.defaultBlockState();
        assertEquals(3, empty.getLightEmission());
        assertEquals(11, empty.setValue(ShellTankBlock.HAS_SHELL, true).getLightEmission());

        // OPEN and COLOR are written only where the state has them; the constructor has neither.
        assertThrows(IllegalArgumentException.class, () -> idle.setValue(ShellTankBlock.OPEN, true));
        // On the constructor only the flags its state has are written, so this call does not throw
        // even though OPEN is absent.
        ShellTankBlock.updateShellState(world.level, constructor, true, true, true, "red");
        assertTrue(world.level.getBlockState(constructor).getValue(ShellTankBlock.ACTIVE));
        // The colour name is matched after trimming and ignoring case, so " Light_Blue " gives
        // LIGHT_BLUE.
        ShellTankBlock.updateShellState(world.level, storage, true, false, true, " Light_Blue ");
        assertTrue(world.level.getBlockState(storage).getValue(ShellTankBlock.OPEN));
        assertEquals(DyeColor.LIGHT_BLUE, world.level.getBlockState(storage).getValue(ShellStorageBlock.COLOR));
        // At a position holding some other block, the call leaves the block unchanged.
        ShellTankBlock.updateShellState(world.level, constructor.below(), true, true, true, "red");
        assertSame(Blocks.STONE, world.level.getBlockState(constructor.below()).getBlock());
    }
}
