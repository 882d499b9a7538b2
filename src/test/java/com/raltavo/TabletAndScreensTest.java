/*
 * Drives the shell mod end to end through TestWorld: real item and block use and screens on the
 * in-process client, plus payloads sent with ShellNetworking.sendToServer. The assertion right
 * after each send expects that send's effect at once. JUnit builds a new instance for each test
 * method, so each test starts with a fresh world and Alex standing at (0.5, 64, 0.5) on stone.
 * Screens are read by drawing them into a GuiGraphicsExtractor and matching the recorded strings.
 * Buttons are pressed by their exact label, and keys are sent as bare key events.
 */
package com.raltavo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltavo.block.entity.ShellTankBlockEntity;
import com.raltavo.client.ClientScreenOpener;
import com.raltavo.client.screen.ShellMachineScreen;
import com.raltavo.client.screen.ShellSelectorScreen;
import com.raltavo.client.screen.ShellTankScreen;
import com.raltavo.data.ShellDataStore;
import com.raltavo.data.ShellSnapshot;
import com.raltavo.item.ShellItem;
import com.raltavo.network.ShellActionPayload;
import com.raltavo.network.ShellListPayload;
import com.raltavo.network.ShellNetworking;
import com.raltavo.registry.ModBlocks;
import com.raltavo.registry.ModItems;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class TabletAndScreensTest {
    private final TestWorld world = new TestWorld();
    /**
     * Two blocks along z from Alex's start and well inside the stone floor, which spans -12 to 12.
     */
    private final BlockPos storage = new BlockPos(0, 64, 2);

    /** A storage block in that level holding a shell of Alex's. */
    private ShellTankBlockEntity storedShell(ServerLevel level, BlockPos pos, String label) {
        // The cast on the next line throws if the block placed here has no ShellTankBlockEntity,
        // and it gives null if there is no block entity at all.
        level.setBlock(pos, ModBlocks.SHELL_STORAGE.defaultBlockState(), Block.UPDATE_ALL);
        ShellTankBlockEntity tank = (ShellTankBlockEntity) level.getBlockEntity(pos);
        // The snapshot is captured from Alex with the given label, and that label is what the
        // selector rows and later assertions look for; the colour string is passed as is.
        tank.installShell(world.player, ShellSnapshot.capture(world.player, label, level.registryAccess()), "white");
        return tank;
    }

    private List<String> texts() {
        // Draws the open screen again each call and keeps only the resolved strings, in draw
        // order; with no screen open, draw fails on client.screen.
        return world.draw().texts.stream().map(GuiGraphicsExtractor.Text::text).toList();
    }

    private void press(String button) {
        // Matches the whole label exactly and presses the first such child; orElseThrow fails the
        // test when no widget has that label, and the cast fails if the match is not a Button.
        world.client.screen.children().stream().filter(widget -> widget.getMessage().getString().equals(button))
                .map(Button.class::cast).findFirst().orElseThrow().onPress();
    }

    private void key(int key) {
        // Only the key code is set; scan code and modifiers are zero, so no Shift or Ctrl
        // combination is sent.
        world.client.screen.keyPressed(new KeyEvent(key, 0, 0));
    }

    @Test
    void tabletListsShellsAndMovesThePlayerIntoTheChosenOne() {
        // The shells are stored in Nether, Far, Near order, with Far 9 and Near 4 blocks from
        // Alex, so the expected list Near, Far, Nether cannot come from insertion order.
        storedShell(world.server.getLevel(Level.NETHER), storage, "Nether");
        storedShell(world.level, new BlockPos(0, 64, 9), "Far");
        storedShell(world.level, new BlockPos(0, 64, 4), "Near");
        world.hold(new ItemStack(ModItems.SHELL_TABLET));
        world.client.gameMode.useItem(world.client.player, InteractionHand.MAIN_HAND);
        assertInstanceOf(ShellSelectorScreen.class, world.client.screen);
        // Keeps rows made of two marker characters, a digit, a dot and a space: "> 1. Near"
        // matches, with "> " marking the selected row and two spaces the others, while a label
        // such as "Owner: Alex" does not.
        List<String> rows = texts().stream().filter(text -> text.matches("..\\d\\. .*")).toList();
        assertEquals(List.of("> 1. Near", "  2. Far", "  3. Nether"), rows);

        // DOWN moves the selection from row 1 to row 2 (Far), and ENTER then uses it, which must
        // close the screen.
        key(GLFW.GLFW_KEY_DOWN);
        key(GLFW.GLFW_KEY_ENTER);
        assertNull(world.client.screen);
        // The expected spot is one block short of the Far storage at z 9, not the storage block
        // itself.
        assertEquals(new BlockPos(0, 64, 8), world.player.blockPosition());
        // Entering a shell uses it up: no record labelled Far remains among Alex's records.
        assertTrue(ShellDataStore.get(world.level).recordsFor(world.player.getUUID()).stream().noneMatch(r -> r.snapshot().label().equals("Far")));
    }

    @Test
    void tankScreenRenamesDeletesAndActivates() {
        ShellTankBlockEntity tank = storedShell(world.level, storage, "Backup");
        // Opens the tank screen straight from the client instead of by using the block.
        ClientScreenOpener.openShellTank(storage);
        assertInstanceOf(ShellTankScreen.class, world.client.screen);
        assertTrue(texts().contains("Owner: Alex"));
        List<Integer> fills = world.draw().fills.stream().map(GuiGraphicsExtractor.Fill::color).toList();
        // The first button-coloured fill must come after the last panel fill in draw order, so
        // buttons paint over the panel; with no button fill, indexOf gives -1 and the check fails.
        assertTrue(fills.indexOf(0xFF3F3F3F) > fills.lastIndexOf(0xCC111B29), "buttons are drawn over the panel");
        world.client.screen.children().stream().filter(EditBox.class::isInstance).map(EditBox.class::cast).findFirst().orElseThrow().setValue("Spare");
        // Rename takes the edit box value and keeps the screen open, while Delete below empties
        // the tank and closes it.
        press("Rename");
        assertEquals("Spare", tank.label());
        assertInstanceOf(ShellTankScreen.class, world.client.screen);
        press("Delete");
        assertTrue(tank.snapshot().isEmpty());
        assertNull(world.client.screen);

        storedShell(world.level, storage, "Backup");
        // Alex is first moved away to (5.5, 64, 5.5), so activating must visibly move him, here to
        // (0, 64, 1), one block short of the storage at z 2.
        world.player.setPos(5.5, 64, 5.5);
        ClientScreenOpener.openShellTank(storage);
        press("Activate");
        assertNull(world.client.screen);
        assertEquals(new BlockPos(0, 64, 1), world.player.blockPosition());
    }

    @Test
    void networkActionsTakeInsertExtractAndClone() {
        world.player.setGameMode(GameType.CREATIVE);
        BlockPos constructor = world.place(ModBlocks.SHELL_CONSTRUCTOR, new BlockPos(2, 64, 2));
        world.use(constructor);
        world.tick(100);
        // The hand is emptied before taking the output, and the shell then shows up as the main
        // hand item.
        world.hold(ItemStack.EMPTY);
        ShellNetworking.sendToServer(new ShellActionPayload(constructor, ShellNetworking.ACTION_TAKE_OUTPUT, ""));
        assertFalse(world.tank(constructor).hasConstructorOutput());
        // held is the same stack object as the one in the hand, so held.isEmpty() below shows that
        // insertion shrank this very stack.
        ItemStack held = world.player.getMainHandItem();
        assertSame(ModItems.SHELL_WHITE, held.getItem());

        world.player.setGameMode(GameType.SURVIVAL);
        // A bare storage placed with setBlock, so it starts with no snapshot.
        world.level.setBlock(storage, ModBlocks.SHELL_STORAGE.defaultBlockState(), Block.UPDATE_ALL);
        ShellNetworking.sendToServer(new ShellActionPayload(storage, ShellNetworking.ACTION_INSERT_STORAGE, ""));
        assertTrue(world.tank(storage).snapshot().isPresent());
        assertTrue(held.isEmpty());
        ShellNetworking.sendToServer(new ShellActionPayload(storage, ShellNetworking.ACTION_EXTRACT_STORAGE, ""));
        assertTrue(world.tank(storage).snapshot().isEmpty());
        // Extraction puts the shell back in the inventory: exactly one white shell across all
        // slots.
        assertEquals(1, world.count(ModItems.SHELL_WHITE));

        // The payload text becomes the clone's label in slot 0; cloning again replaces it, and
        // Alex still has only one record, so the second clone did not add a record.
        ShellNetworking.sendToServer(new ShellActionPayload(storage, ShellNetworking.ACTION_CLONE, "Clone"));
        assertEquals("Clone", ShellItem.snapshot(world.tank(storage).getItem(0)).orElseThrow().label());
        ShellNetworking.sendToServer(new ShellActionPayload(storage, ShellNetworking.ACTION_CLONE, "Recloned"));
        assertEquals("Recloned", ShellItem.snapshot(world.tank(storage).getItem(0)).orElseThrow().label());
        assertEquals(1, ShellDataStore.get(world.level).recordsFor(world.player.getUUID()).size());
    }

    @Test
    void machineScreenOpensForStorageWithTranslatedText() {
        world.place(ModBlocks.SHELL_STORAGE, storage);
        world.hold(ItemStack.EMPTY);
        world.use(storage);
        assertInstanceOf(ShellMachineScreen.class, world.client.screen);
        List<String> texts = texts();
        assertTrue(texts.contains("Shell Storage"));
        // No drawn string may contain the text sync_reborn, as an untranslated key would.
        assertTrue(texts.stream().noneMatch(text -> text.contains("sync_reborn")));
    }

    @Test
    void refusedActionsChangeNothing() {
        ShellTankBlockEntity tank = storedShell(world.level, storage, "Backup");
        // Alex is moved 20 blocks along x from the storage before the rename, and the select names
        // no valid dimension; neither may change the label or move him.
        world.player.setPos(20.5, 64, 0.5);
        ShellNetworking.sendToServer(new ShellActionPayload(storage, ShellNetworking.ACTION_RENAME, "Far"));
        ShellNetworking.sendToServer(new ShellActionPayload(storage, ShellNetworking.ACTION_SELECT, "not a dimension"));
        assertEquals("Backup", tank.label());
        assertEquals(new BlockPos(20, 64, 0), world.player.blockPosition());

        // Steve joins next to the storage and the client switches to him, so the payloads below
        // come from a player who did not store this shell.
        ServerPlayer steve = world.join("Steve", world.level, 1.5, 64, 0.5);
        world.play(steve);
        // Rename, delete and activate are each tried once by Steve; the label stays Backup and the
        // shell remains present.
        for (String action : List.of(ShellNetworking.ACTION_RENAME, ShellNetworking.ACTION_DELETE, ShellNetworking.ACTION_ACTIVATE)) {
            ShellNetworking.sendToServer(new ShellActionPayload(storage, action, "Stolen"));
        }
        // Even with a valid dimension name, the select must leave Steve where he stands, at (1,
        // 64, 0).
        ShellNetworking.sendToServer(new ShellActionPayload(storage, ShellNetworking.ACTION_SELECT, "minecraft:overworld"));
        assertEquals("Backup", tank.snapshot().orElseThrow().label());
        assertEquals(new BlockPos(1, 64, 0), steve.blockPosition());
    }

    @Test
    void shellListSkipsMalformedRowsAndTheSelectorWraps() {
        ShellListPayload.Entry entry = new ShellListPayload.Entry("minecraft:overworld", storage, "First", "red", 1, 20, 0L, 2, true);
        String rows = ShellListPayload.of(List.of(entry, entry, entry)).encodedEntries();
        List<ShellListPayload.Entry> entries = new ShellListPayload(rows + "\u001Etoo\u001Ffew" + rows.replace("\u001F1\u001F", "\u001Fone\u001F")).entries();
        assertEquals(3, entries.size());

        world.client.setScreen(new ShellSelectorScreen(entries));
        // UP from the first row wraps around to the last, so the third row gets the > marker.
        key(GLFW.GLFW_KEY_UP);
        assertTrue(texts().contains("> 3. First"));
    }
}
