package com.raltavo.menu;

import com.raltavo.registry.ModMenus;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The menu of both shell machines: their one slot above the player's inventory and hotbar.
 */
public final class ShellMachineMenu extends AbstractContainerMenu {
    /**
     * Index 0 both in this menu and in the machine's container.
     */
    private static final int MACHINE_SLOT = 0;
    private final Container container;

    /**
     * Client side: the slot is filled from the server's menu.
     */
    public ShellMachineMenu(int containerId, Inventory playerInventory) {
        // An empty one-slot container that the server's slot contents fill.
        this(containerId, playerInventory, new SimpleContainer(1));
    }

    public ShellMachineMenu(int containerId, Inventory playerInventory, Container container) {
        super(ModMenus.SHELL_MACHINE, containerId);
        this.container = container;
        // The machine decides what its slot takes: a shell into empty storage, nothing into a
        // constructor.
        this.addSlot(new Slot(container, MACHINE_SLOT, 80, 35) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return container.canPlaceItem(MACHINE_SLOT, stack);
            }
        });
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Inventory indices 9 to 35 are the three main rows (menu slots 1 to 27); 0 to 8
                // are the hotbar below (menu slots 28 to 36).
                this.addSlot(new Slot(playerInventory, column + row * 9 + 9, 8 + column * 18, 84 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            this.addSlot(new Slot(playerInventory, column, 8 + column * 18, 142));
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack original = slot.getItem().copy();
        if (index == MACHINE_SLOT) {
            // A copy goes into the inventory, then the moved count is taken through the container,
            // so the machine clears itself as it does when the stack is picked up.
            ItemStack moving = original.copy();
            // Reverse order fills the hotbar first.
            if (!this.moveItemStackTo(moving, 1, this.slots.size(), true)) {
                return ItemStack.EMPTY;
            }
            // Only what was moved leaves the machine; e.g. 1 of 1 moved removes 1, and a failed
            // move above removes nothing.
            slot.remove(original.getCount() - moving.getCount());
        } else {
            ItemStack stack = slot.getItem();
            // Only the machine slot is a target, and its mayPlace lets the machine refuse.
            if (!this.moveItemStackTo(stack, MACHINE_SLOT, MACHINE_SLOT + 1, false)) {
                return ItemStack.EMPTY;
            }
            // Writes back what is left of the stack, or EMPTY if all of it moved.
            slot.setByPlayer(stack.isEmpty() ? ItemStack.EMPTY : stack);
        }
        // Returns the stack as it was before the move, as the container expects of quickMoveStack.
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        return this.container.stillValid(player);
    }
}
