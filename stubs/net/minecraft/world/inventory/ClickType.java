// Stand-in for Minecraft's ClickType: a plain click, or a shift-click that moves the stack across.
package net.minecraft.world.inventory;

public enum ClickType {
    /**
     * Only two of the game's click types.
     */
    PICKUP, QUICK_MOVE
}
