/*
 * Covers the shell storage: putting a shell in through its menu, taking it out, the door state, a
 * fatal hit absorbed by a stored shell, persistence across a save and reload, who may extract, and
 * how the per-player index copes with bad save data. Each test starts from a fresh TestWorld.
 * store places a storage at a fixed position and uses a PICKUP click to move a carried shell into
 * slot 0. records reads the index for the test player from whichever world is passed, so a test
 * can compare the index before and after a reload.
 */
package com.raltavo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltavo.block.ShellStorageBlock;
import com.raltavo.block.ShellTankBlock;
import com.raltavo.block.entity.ShellTankBlockEntity;
import com.raltavo.data.ShellDataStore;
import com.raltavo.data.ShellRecord;
import com.raltavo.data.ShellSnapshot;
import com.raltavo.item.ShellItem;
import com.raltavo.network.ShellActionPayload;
import com.raltavo.network.ShellNetworking;
import com.raltavo.registry.ModBlocks;
import com.raltavo.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class ShellStorageTest {
    private final TestWorld world = new TestWorld();
    private final BlockPos storage = new BlockPos(0, 64, 2);

    /**
     * Snapshots the player as they are at this moment under the given label, then wraps the
     * snapshot in a shell item of the named colour.
     */
    private ItemStack shell(String label, String color) {
        return ShellItem.create(ShellSnapshot.capture(world.player, label, world.level.registryAccess()), color);
    }

    private List<ShellRecord> records(TestWorld in) {
        return ShellDataStore.get(in.level).recordsFor(world.player.getUUID());
    }

    /** Puts the shell into the storage's slot through its menu, then closes the menu. */
    private ShellTankBlockEntity store(ItemStack shell) {
        world.place(ModBlocks.SHELL_STORAGE, storage);
        world.hold(ItemStack.EMPTY);
        world.use(storage);
        AbstractContainerMenu menu = world.player.containerMenu;
        menu.setCarried(shell);
        menu.clicked(0, 0, ClickType.PICKUP, world.player);
        world.player.closeContainer();
        return world.tank(storage);
    }

    @Test
    void storingAndTakingOutAShell() {
        ShellTankBlockEntity tank = store(shell("Backup", "red"));
        assertEquals("Backup", tank.snapshot().orElseThrow().label());
        assertEquals(List.of(storage), records(world).stream().map(ShellRecord::pos).toList());
        assertTrue(world.level.getBlockState(storage).getValue(ShellTankBlock.HAS_SHELL));
        assertEquals(DyeColor.RED, world.level.getBlockState(storage).getValue(ShellStorageBlock.COLOR));

        // A use opens the door, which has closed again after 70 ticks; the next use reopens it,
        // and the clicks below go to the menu that is then open.
        world.use(storage);
        world.tick(70);
        assertFalse(world.level.getBlockState(storage).getValue(ShellTankBlock.OPEN));
        world.use(storage);
        assertTrue(world.level.getBlockState(storage).getValue(ShellTankBlock.OPEN));

        // The rename changes the stored snapshot, so the shell taken out next carries the new
        // label.
        ShellNetworking.sendToServer(new ShellActionPayload(storage, ShellNetworking.ACTION_RENAME, "Spare"));
        world.player.containerMenu.clicked(0, 0, ClickType.PICKUP, world.player);
        assertSame(ModItems.SHELL_RED, world.player.containerMenu.getCarried().getItem());
        assertEquals("Spare", ShellItem.snapshot(world.player.containerMenu.getCarried()).orElseThrow().label());
        // Taking the shell out empties the tank, drops its index record and clears HAS_SHELL.
        assertTrue(tank.snapshot().isEmpty());
        assertTrue(records(world).isEmpty());
        assertFalse(world.level.getBlockState(storage).getValue(ShellTankBlock.HAS_SHELL));
    }

    @Test
    void fatalDamageWakesThePlayerInFrontOfTheStoredShell() {
        // Five red dye and level 3 are captured in the shell. The blue dye, level 10 and position
        // set after storing are what the fatal hit must replace.
        world.player.getInventory().setItem(0, new ItemStack(Items.RED_DYE, 5));
        world.player.experienceLevel = 3;
        ShellTankBlockEntity tank = store(shell("Backup", "white"));
        world.player.getInventory().clearContent();
        world.player.getInventory().setItem(0, new ItemStack(Items.BLUE_DYE));
        world.player.experienceLevel = 10;
        world.player.setPos(6.5, 64, 6.5);

        // A hit of 100 would kill. With a stored shell the player comes back instead, at full
        // health with the snapshot's inventory and level, one block north of the storage at (0,
        // 64, 1). A blood puddle marks the block where the body stood.
        world.player.hurtServer(world.level, new DamageSource("generic"), 100.0F);
        assertTrue(world.player.isAlive());
        assertEquals(20.0F, world.player.getHealth());
        assertEquals(5, world.count(Items.RED_DYE));
        assertEquals(0, world.count(Items.BLUE_DYE));
        assertEquals(3, world.player.experienceLevel);
        assertEquals(new BlockPos(0, 64, 1), world.player.blockPosition());
        assertSame(ModBlocks.BLOOD_PUDDLE, world.level.getBlockState(new BlockPos(6, 64, 6)).getBlock());
        assertTrue(tank.snapshot().isEmpty());
        assertTrue(records(world).isEmpty());

        // The shell was used up by the first hit, so this one kills, and the restored red dye
        // drops as an item entity.
        world.player.hurtServer(world.level, new DamageSource("generic"), 100.0F);
        assertFalse(world.player.isAlive());
        assertEquals(0, world.count(Items.RED_DYE));
        assertTrue(world.level.getEntities().stream().anyMatch(entity -> entity instanceof ItemEntity item && item.getItem().is(Items.RED_DYE)));
    }

    @Test
    void tanksAndTheIndexSurviveSaveAndLoad() {
        // A stored red shell and a creative build 40 ticks into its run are saved together.
        store(shell("Backup", "red"));
        world.player.setGameMode(GameType.CREATIVE);
        BlockPos constructor = world.place(ModBlocks.SHELL_CONSTRUCTOR, new BlockPos(2, 64, 2));
        world.use(constructor);
        world.tick(40);

        // A new TestWorld built from the tag that saveAll returns is the reloaded game.
        TestWorld loaded = new TestWorld(world.server.saveAll());
        ShellTankBlockEntity tank = loaded.tank(storage);
        assertEquals("Backup", tank.snapshot().orElseThrow().label());
        assertEquals("red", tank.colorName());
        assertTrue(loaded.level.getBlockState(storage).getValue(ShellTankBlock.HAS_SHELL));
        assertEquals(List.of(storage), records(loaded).stream().map(ShellRecord::pos).toList());
        // The build resumes where it stopped: 40 of its 100 ticks were done, so 60 remain, and 60
        // more ticks finish it.
        assertEquals(60, loaded.tank(constructor).cloneTicks());
        loaded.tick(60);
        assertSame(ModItems.SHELL_WHITE, loaded.tank(constructor).constructorOutput().getItem());
    }

    @Test
    void othersCannotExtractAndBrokenStorageLeavesNoRecord() {
        ShellTankBlockEntity tank = store(shell("Backup", "white"));
        // Steve joins beside the storage and becomes the acting player. His extract request leaves
        // the first player's shell in the tank and gives him nothing.
        ServerPlayer steve = world.join("Steve", world.level, 1.5, 64, 0.5);
        world.play(steve);
        ShellNetworking.sendToServer(new ShellActionPayload(storage, ShellNetworking.ACTION_EXTRACT_STORAGE, ""));
        assertTrue(tank.snapshot().isPresent());
        assertTrue(steve.getInventory().isEmpty());

        // Replacing the block with air also removes its index record.
        world.level.setBlock(storage, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        assertTrue(records(world).isEmpty());
    }

    @Test
    void theIndexSkipsMalformedEntriesAndKeepsOtherDimensions() {
        // A record for a dimension the test world does not have still survives a save and reload.
        ShellSnapshot snapshot = ShellSnapshot.capture(world.player, "Pocket", world.level.registryAccess());
        var pocket = ResourceKey.create(Registries.DIMENSION, RaltaVo.id("pocket"));
        ShellDataStore.get(world.level).upsert(new ShellRecord(world.player.getUUID(), pocket, storage, snapshot));
        CompoundTag save = world.server.saveAll();
        assertEquals(List.of(pocket), records(new TestWorld(save)).stream().map(ShellRecord::dimension).toList());

        // The index sits in the overworld's saved data under sync_reborn:shells, as a Shells list
        // whose first entry is the valid record.
        CompoundTag data = save.getCompound("minecraft:overworld").orElseThrow().getCompound("Data").orElseThrow();
        ListTag shells = data.getCompound("sync_reborn:shells").orElseThrow().getList("Shells").orElseThrow();
        CompoundTag badOwner = shells.getCompound(0).orElseThrow().copy();
        badOwner.putString("Owner", "not-a-uuid");
        CompoundTag noSnapshot = shells.getCompound(0).orElseThrow().copy();
        noSnapshot.remove("Snapshot");
        // Three bad entries are appended: a string instead of a compound, a copy with an
        // unparseable owner, and a copy with no snapshot. Loading keeps only the original record.
        shells.add(StringTag.valueOf("junk"));
        shells.add(badOwner);
        shells.add(noSnapshot);
        assertEquals(1, records(new TestWorld(save)).size());
    }
}
