// Stand-in for Minecraft's Inventory: 36 slots (the first 9 the hotbar) and the offhand.
package net.minecraft.world.entity.player;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public static final int INVENTORY_SIZE = 36;
    /**
     * The game numbers the offhand 40, after four armor slots, while this stub has no armor slots
     * and puts the offhand at 36.
     */
    public static final int SLOT_OFFHAND = 36;
    public final Player player;
    private int selected;
    private int timesChanged;

    public Inventory(Player player) {
        super(INVENTORY_SIZE + 1);
        this.player = player;
    }

    public ItemStack getSelectedItem() {
        return getItem(selected);
    }

    public int getSelectedSlot() {
        return selected;
    }

    public void setSelectedSlot(int slot) {
        this.selected = slot;
    }

    /** Fills matching stacks first, then empty slots; true when some of the stack went in. */
    public boolean add(ItemStack stack) {
        int before = stack.getCount();
        // The game tries the selected slot and the offhand before the other slots, while this stub
        // goes in slot order and never fills the offhand.
        for (int slot = 0; slot < INVENTORY_SIZE && !stack.isEmpty(); slot++) {
            ItemStack existing = getItem(slot);
            if (!existing.isEmpty() && ItemStack.isSameItemSameComponents(existing, stack)) {
                int moved = Math.min(stack.getCount(), existing.getMaxStackSize() - existing.getCount());
                existing.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int slot = 0; slot < INVENTORY_SIZE && !stack.isEmpty(); slot++) {
            if (getItem(slot).isEmpty()) {
                setItem(slot, stack.split(stack.getMaxStackSize()));
            }
        }
        setChanged();
        return stack.getCount() < before;
    }

    @Override
    public void setChanged() {
        timesChanged++;
    }

    public int getTimesChanged() {
        return timesChanged;
    }

    @Override
    public boolean stillValid(Player player) {
        return player.isAlive();
    }

    public ListTag save() {
        ListTag list = new ListTag();
        for (int slot = 0; slot < getContainerSize(); slot++) {
            if (!getItem(slot).isEmpty()) {
                CompoundTag entry = (CompoundTag) ItemStack.CODEC.encode(getItem(slot));
                entry.putInt("Slot", slot);
                list.add(entry);
            }
        }
        return list;
    }

    public void load(ListTag list) {
        clearContent();
        for (int i = 0; i < list.size(); i++) {
            list.getCompound(i).ifPresent(entry -> setItem(entry.getInt("Slot").orElse(0), ItemStack.CODEC.decode(entry)));
        }
    }
}
