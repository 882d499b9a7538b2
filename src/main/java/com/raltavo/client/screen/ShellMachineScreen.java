package com.raltavo.client.screen;

import com.raltavo.menu.ShellMachineMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * Screen of the shell machine menu, drawn with fills in the tank screen's colours instead of a
 * texture; the title and inventory labels come from the container screen.
 */
public final class ShellMachineScreen extends AbstractContainerScreen<ShellMachineMenu> {
    public ShellMachineScreen(ShellMachineMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    @Override
    protected void extractBackground(GuiGraphicsExtractor graphics, float partialTick, int mouseX, int mouseY) {
        // Outer panel over the whole image, then an inner panel inset by 4 pixels; colours are
        // ARGB.
        graphics.fill(this.leftPos, this.topPos, this.leftPos + this.imageWidth, this.topPos + this.imageHeight, 0xF0060A12);
        graphics.fill(this.leftPos + 4, this.topPos + 4, this.leftPos + this.imageWidth - 4, this.topPos + this.imageHeight - 4, 0xCC111B29);
        // Rule under the title, 17 pixels from the top.
        graphics.horizontalLine(this.leftPos + 8, this.leftPos + this.imageWidth - 8, this.topPos + 17, 0xFF33FFF1);
        // One framed square per slot: the machine slot, then the inventory and hotbar.
        for (Slot slot : this.menu.slots) {
            int x = this.leftPos + slot.x;
            int y = this.topPos + slot.y;
            // 18-pixel frame around the 16-pixel item area; slots sit 18 pixels apart, so
            // neighbouring frames touch.
            graphics.fill(x - 1, y - 1, x + 17, y + 17, 0xFF33FFF1);
            graphics.fill(x, y, x + 16, y + 16, 0xFF08131F);
        }
    }
}
