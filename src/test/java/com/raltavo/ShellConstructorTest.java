/*
 * Exercises the shell constructor through the test world: how a treadmill supplies power and up to
 * what distance, what a 100-tick build produces from a bare hand or from a dye, how the finished
 * shell leaves through the menu slot, and which uses are refused with a beep. Each test gets a
 * fresh TestWorld from the field initializer. placePoweredConstructor sets up the shared layout: a
 * redstone block beside a treadmill five blocks east of the constructor.
 */
package com.raltavo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltavo.block.ShellTankBlock;
import com.raltavo.block.TreadmillBlock;
import com.raltavo.block.entity.ShellTankBlockEntity;
import com.raltavo.client.screen.ShellMachineScreen;
import com.raltavo.data.ShellSnapshot;
import com.raltavo.item.ShellItem;
import com.raltavo.menu.ShellMachineMenu;
import com.raltavo.network.ShellActionPayload;
import com.raltavo.network.ShellNetworking;
import com.raltavo.registry.ModBlocks;
import com.raltavo.registry.ModItems;
import com.raltavo.registry.ModSounds;
import com.raltavo.util.SyncPower;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class ShellConstructorTest {
    private final TestWorld world = new TestWorld();
    private final BlockPos constructor = new BlockPos(0, 64, 2);
    private final BlockPos treadmill = new BlockPos(5, 64, 2);

    /**
     * The redstone block goes in first, so the treadmill's placement state already reads POWERED
     * when it is placed.
     */
    private ShellTankBlockEntity placePoweredConstructor() {
        world.level.setBlock(treadmill.offset(1, 0, 0), Blocks.REDSTONE_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
        world.place(ModBlocks.TREADMILL, treadmill);
        world.place(ModBlocks.SHELL_CONSTRUCTOR, constructor);
        return world.tank(constructor);
    }

    /**
     * Sounds are recorded in play order, so the last entry belongs to the most recent action; this
     * throws if nothing has played yet.
     */
    private Level.PlayedSound lastSound() {
        return world.level.playedSounds.get(world.level.playedSounds.size() - 1);
    }

    @Test
    void treadmillPowersWithASignalOrARunner() {
        // Without a signal the placed treadmill is unpowered and gives the constructor no power.
        world.place(ModBlocks.TREADMILL, treadmill);
        assertFalse(SyncPower.hasLocalPower(world.level, constructor));
        world.level.setBlock(treadmill.offset(1, 0, 0), Blocks.REDSTONE_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
        assertTrue(world.level.getBlockState(treadmill).getValue(TreadmillBlock.POWERED));
        assertTrue(SyncPower.hasLocalPower(world.level, constructor));
        // Removing the redstone block triggers neighborChanged, which clears POWERED.
        world.level.setBlock(treadmill.offset(1, 0, 0), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        assertFalse(world.level.getBlockState(treadmill).getValue(TreadmillBlock.POWERED));

        // A living entity standing on top of the treadmill powers it even without a signal, and
        // stops doing so once its health reaches zero.
        LivingEntity runner = new LivingEntity(world.level) { };
        runner.setPos(5.5, 65, 2.5);
        world.level.addFreshEntity(runner);
        assertTrue(SyncPower.hasLocalPower(world.level, constructor));
        runner.setHealth(0.0F);
        assertFalse(SyncPower.hasLocalPower(world.level, constructor));

        // A powered treadmill 9 blocks away is out of range.
        world.level.setBlock(treadmill, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        // The treadmill is placed before its redstone block here, so POWERED is set through
        // neighborChanged rather than at placement.
        world.place(ModBlocks.TREADMILL, new BlockPos(-9, 64, 2));
        world.level.setBlock(new BlockPos(-10, 64, 2), Blocks.REDSTONE_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
        assertFalse(SyncPower.hasLocalPower(world.level, constructor));
    }

    @Test
    void bareHandBuildsAWhiteShellCarryingThePlayer() {
        ShellTankBlockEntity tank = placePoweredConstructor();
        // Level 7 is what the build captures into the shell's snapshot, checked below.
        world.player.experienceLevel = 7;
        world.hold(ItemStack.EMPTY);
        // An empty hand on a powered constructor starts a white build and plays the clone-start
        // sound.
        world.use(constructor);
        assertSame(ModSounds.SHELL_CLONE_START, lastSound().sound());
        // After 99 of the 100 ticks the build is still running and the client has shown electric
        // spark particles; the hundredth tick delivers the shell.
        world.tick(99);
        assertFalse(tank.hasConstructorOutput());
        assertTrue(world.client.level.shownParticles.stream().anyMatch(particle -> particle.type() == ParticleTypes.ELECTRIC_SPARK));
        world.tick(1);
        ItemStack shell = tank.constructorOutput();
        assertSame(ModItems.SHELL_WHITE, shell.getItem());
        ShellSnapshot snapshot = ShellItem.snapshot(shell).orElseThrow();
        assertEquals(world.player.getUUID(), snapshot.owner());
        // The label is built from the test player's name.
        assertEquals("Shell - Alex", snapshot.label());
        assertEquals(7, snapshot.capturedXpLevel());
        // HAS_SHELL on the block state follows the finished output.
        assertTrue(world.level.getBlockState(constructor).getValue(ShellTankBlock.HAS_SHELL));
    }

    @Test
    void dyeGivesItsColourAndIsUsedUpOutsideCreative() {
        ShellTankBlockEntity tank = placePoweredConstructor();
        // hold returns the stack now in hand, so its count shows how much dye the build took.
        ItemStack red = world.hold(new ItemStack(Items.RED_DYE, 2));
        world.use(constructor);
        world.tick(100);
        assertSame(ModItems.SHELL_RED, tank.constructorOutput().getItem());
        assertEquals(1, red.getCount());

        // The second constructor at x 2 is three blocks from the same treadmill, so it is powered
        // too.
        world.player.setGameMode(GameType.CREATIVE);
        BlockPos second = world.place(ModBlocks.SHELL_CONSTRUCTOR, new BlockPos(2, 64, 2));
        ItemStack blue = world.hold(new ItemStack(Items.BLUE_DYE, 2));
        world.use(second);
        world.tick(100);
        assertSame(ModItems.SHELL_BLUE, world.tank(second).constructorOutput().getItem());
        assertEquals(2, blue.getCount());
    }

    @Test
    void aColouredShellIsTakenFromTheMenuSlot() {
        ShellTankBlockEntity tank = placePoweredConstructor();
        world.hold(new ItemStack(Items.GREEN_DYE));
        world.use(constructor);
        world.tick(100);
        // Using the constructor again once it holds a shell opens the machine menu on the server
        // and the matching screen on the client, whose slot 0 shows the green shell.
        world.use(constructor);
        assertInstanceOf(ShellMachineScreen.class, world.client.screen);
        ShellMachineMenu menu = assertInstanceOf(ShellMachineMenu.class, world.player.containerMenu);
        assertSame(ModItems.SHELL_GREEN, world.client.player.containerMenu.getSlot(0).getItem().getItem());

        // Shift-clicking slot 0 takes the machine-slot branch of quickMoveStack. That branch
        // removes the moved count through the container, so the constructor clears its output and
        // both block-state flags.
        menu.clicked(0, 0, ClickType.QUICK_MOVE, world.player);
        assertFalse(tank.hasConstructorOutput());
        assertEquals(1, world.count(ModItems.SHELL_GREEN));
        assertFalse(world.level.getBlockState(constructor).getValue(ShellTankBlock.HAS_SHELL));
        assertFalse(world.level.getBlockState(constructor).getValue(ShellTankBlock.ACTIVE));
    }

    @Test
    void refusalsBeepAndTheSlotTakesNothing() {
        // With no power, the empty-hand use is refused with a low-pitched beep and no build
        // starts.
        world.place(ModBlocks.SHELL_CONSTRUCTOR, constructor);
        world.hold(ItemStack.EMPTY);
        world.use(constructor);
        assertSame(ModSounds.SHELL_BEEP, lastSound().sound());
        assertEquals(0.45F, lastSound().pitch());
        assertEquals(0, world.tank(constructor).cloneTicks());

        // Places the constructor again at the same spot, now with power. The first use starts a
        // build, and the second use, while that build runs, beeps at a higher pitch.
        placePoweredConstructor();
        world.use(constructor);
        world.use(constructor);
        assertEquals(0.55F, lastSound().pitch());
        // Deleting a running build frees the constructor for the next one.
        ShellNetworking.sendToServer(new ShellActionPayload(constructor, ShellNetworking.ACTION_DELETE, ""));
        world.use(constructor);
        assertSame(ModSounds.SHELL_CLONE_START, lastSound().sound());

        world.tick(100);
        world.use(constructor);
        ShellMachineMenu menu = (ShellMachineMenu) world.player.containerMenu;
        menu.clicked(0, 0, ClickType.PICKUP, world.player);
        assertSame(ModItems.SHELL_WHITE, menu.getCarried().getItem());
        // Clicking again while carrying the shell leaves it in hand, because the slot's mayPlace
        // asks the container, and a constructor accepts nothing.
        menu.clicked(0, 0, ClickType.PICKUP, world.player);
        assertEquals(1, menu.getCarried().getCount());
        assertTrue(menu.getSlot(0).getItem().isEmpty());
    }
}
