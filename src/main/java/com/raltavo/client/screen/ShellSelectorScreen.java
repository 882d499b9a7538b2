/*
 * Full-screen picker for the shell entries it is given. It shows up to five rows around the
 * selected entry and a footer with that entry's label, dimension and position. Arrow keys and WASD
 * move the selection and wrap around at both ends. Enter, Space or any left click sends a select
 * action to the server for the chosen entry's position and dimension, then closes the screen.
 * selectedIndex is the only mutable state: init clamps it, and rendering, key handling and
 * activation all read it. The game keeps running while the screen is open.
 */
package com.raltavo.client.screen;

import com.raltavo.network.ShellActionPayload;
import com.raltavo.network.ShellListPayload;
import com.raltavo.network.ShellNetworking;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public final class ShellSelectorScreen extends Screen {
    /**
     * Timestamps are shown to the minute, in the player's system time zone.
     */
    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneId.systemDefault());
    private final List<ShellListPayload.Entry> entries;
    /**
     * Starts at 0. While the list is non-empty, the key handlers keep it between 0 and size minus
     * 1.
     */
    private int selectedIndex;

    public ShellSelectorScreen(List<ShellListPayload.Entry> entries) {
        super(Component.translatable("screen.sync_reborn.shell_selector"));
        this.entries = entries;
    }

    @Override
    protected void init() {
        // Clamps the index into the list each time init runs. For example, 3 entries turn an index
        // of 7 into 2, and an empty list gives 0.
        this.selectedIndex = Math.min(this.selectedIndex, Math.max(0, this.entries.size() - 1));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        // Panel is at most 430 by 280, tall enough for five rows above the footer, and keeps a 14
        // pixel margin on each side of smaller windows.
        int panelWidth = Math.min(430, this.width - 28);
        int panelHeight = Math.min(280, this.height - 28);
        int left = (this.width - panelWidth) / 2;
        int top = (this.height - panelHeight) / 2;

        // The translucent backdrop is filled first so the panel and text land on top of it.
        graphics.fill(0, 0, this.width, this.height, 0xCC000208);
        drawPanel(graphics, left, top, panelWidth, panelHeight);

        graphics.text(this.font, this.title, this.width / 2 - this.font.width(this.title) / 2, top + 13, 0xFFBFFFFA, false);
        graphics.text(this.font, Component.translatable("screen.sync_reborn.shell_selector.subtitle"), left + 16, top + 37, 0xFF89C7D6, false);

        // With no entries, only the empty message and tip are drawn. Returning here also keeps the
        // row and footer code from calling get on an empty list.
        if (this.entries.isEmpty()) {
            Component empty = Component.translatable("screen.sync_reborn.shell_selector.empty");
            graphics.text(this.font, empty, this.width / 2 - this.font.width(empty) / 2, top + panelHeight / 2 - 5, 0xFFFFB4B4, false);
            graphics.text(this.font, Component.translatable("screen.sync_reborn.shell_selector.empty_tip"), left + 16, top + panelHeight - 24, 0xFF86AAB6, false);
            return;
        }

        int rowTop = top + 58;
        int rowHeight = 30;
        int visibleRows = Math.min(this.entries.size(), 5);
        // Picks the first visible row so the selection sits in the third slot where possible,
        // clamped so the window never runs past the end. With 8 entries and selection 6, min(4, 3)
        // gives 3, so entries 3 to 7 are shown. With selection 1, min(-1, 3) is -1 and the max
        // turns it into 0.
        int start = Math.max(0, Math.min(this.selectedIndex - 2, Math.max(0, this.entries.size() - visibleRows)));

        for (int i = 0; i < visibleRows; i++) {
            int entryIndex = start + i;
            ShellListPayload.Entry entry = this.entries.get(entryIndex);
            // Rows are 34 pixels apart (30 high plus a 4 pixel gap). On a full 280 panel the fifth
            // row starts at top + 194 and ends at top + 224, just above the footer divider at top
            // + 228.
            int y = rowTop + i * (rowHeight + 4);
            // The row number is the absolute entry position plus one, so it stays the same as the
            // list scrolls.
            drawRow(graphics, entry, entryIndex == this.selectedIndex, left + 16, y, panelWidth - 32, rowHeight, entryIndex + 1);
        }

        ShellListPayload.Entry selected = this.entries.get(this.selectedIndex);
        Component selectedText = Component.translatable(
            "screen.sync_reborn.shell_selector.selected",
            selected.label(),
            selected.dimension(),
            selected.pos().getX(),
            selected.pos().getY(),
            selected.pos().getZ()
        );
        // The footer always describes the selected entry, even though that entry always appears
        // among the visible rows.
        graphics.text(this.font, selectedText, left + 16, top + panelHeight - 42, 0xFFE4F7FF, false);
        graphics.text(this.font, Component.translatable("screen.sync_reborn.shell_selector.hint"), left + 16, top + panelHeight - 22, 0xFF86AAB6, false);
    }

    private void drawPanel(GuiGraphicsExtractor graphics, int left, int top, int w, int h) {
        graphics.fill(left, top, left + w, top + h, 0xFF02060D);
        graphics.fill(left + 2, top + 2, left + w - 2, top + h - 2, 0xFF18F5FF);
        graphics.fill(left + 5, top + 5, left + w - 5, top + h - 5, 0xF0060A12);
        graphics.horizontalLine(left + 14, left + w - 14, top + 32, 0xFF33FFF1);
        graphics.horizontalLine(left + 14, left + w - 14, top + h - 52, 0x6633FFF1);
        graphics.fill(left + 14, top + 10, left + 54, top + 12, 0xFF33FFF1);
        graphics.fill(left + w - 54, top + 10, left + w - 14, top + 12, 0xFF33FFF1);
        graphics.fill(left + 14, top + h - 14, left + 54, top + h - 12, 0x8833FFF1);
        graphics.fill(left + w - 54, top + h - 14, left + w - 14, top + h - 12, 0x8833FFF1);
    }

    /**
     * Three nested fills make a 1 pixel outer rim, a 2 pixel border and an inner fill. A selected
     * row uses a fixed bright border, while other rows take their border from the shell's colour
     * id.
     */
    private void drawRow(GuiGraphicsExtractor graphics, ShellListPayload.Entry entry, boolean selected, int x, int y, int w, int h, int number) {
        int border = selected ? 0xFF36FFF4 : colorFor(entry.color());
        int fill = selected ? 0xF0182739 : 0xCC07101A;
        graphics.fill(x, y, x + w, y + h, selected ? 0xFFBFFFFA : 0x8840D7E8);
        graphics.fill(x + 1, y + 1, x + w - 1, y + h - 1, border);
        graphics.fill(x + 3, y + 3, x + w - 3, y + h - 3, fill);

        String prefix = selected ? "> " : "  ";
        graphics.text(this.font, Component.literal(prefix + number + ". " + shorten(entry.label(), 25)), x + 8, y + 7, selected ? 0xFFFFFFFF : 0xFFD5E8EE, false);

        // Distance is shown only when the shell is in the player's dimension; otherwise a fixed
        // phrase replaces it.
        String location = entry.sameDimension() ? entry.distance() + "m away" : "other dimension";
        // An 8 by 8 swatch in the shell's colour sits just left of the colour name.
        graphics.fill(x + w - 116, y + 8, x + w - 108, y + 16, colorFor(entry.color()));
        graphics.text(this.font, Component.literal(prettyColor(entry.color())), x + w - 104, y + 7, 0xFFBFE9F0, false);
        graphics.text(this.font, Component.literal(location), x + w - 104, y + 19, 0xFF9BCFDB, false);
        // Health is rounded to a whole number, and the creation time is formatted from epoch
        // milliseconds.
        Component stats = Component.translatable("screen.sync_reborn.shell_selector.row_stats", entry.xpLevel(), Math.round(entry.health()), TIME_FORMAT.format(Instant.ofEpochMilli(entry.createdUnixMillis())));
        graphics.text(this.font, stats, x + 22, y + 19, 0xFF7FA3AE, false);
    }

    /**
     * Turns an underscore-separated colour id into capitalised words: "light_blue" becomes "Light
     * Blue". Empty pieces from doubled or edge underscores are skipped. Null, blank or
     * all-underscore input gives "White".
     */
    private static String prettyColor(String color) {
        if (color == null || color.isBlank()) return "White";
        String[] parts = color.split("_");
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (part.isBlank()) continue;
            if (!builder.isEmpty()) builder.append(' ');
            builder.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return builder.isEmpty() ? "White" : builder.toString();
    }

    /**
     * Labels longer than max keep max - 1 characters plus an ellipsis, so the result is max
     * characters long. A 30-character label with max 25 keeps 24 characters and adds the ellipsis.
     * A null label shows a fixed fallback name.
     */
    private static String shorten(String value, int max) {
        if (value == null) return "Unnamed Shell";
        if (value.length() <= max) return value;
        return value.substring(0, Math.max(1, max - 1)) + "…";
    }

    /**
     * Maps colour ids to opaque ARGB values for row borders and swatches. Null, "white" and any
     * unlisted id fall through to opaque white.
     */
    private static int colorFor(String color) {
        return switch (color == null ? "white" : color) {
            case "orange" -> 0xFFFFA52C;
            case "magenta" -> 0xFFFF6BFF;
            case "light_blue" -> 0xFF6EC8FF;
            case "yellow" -> 0xFFFFFF55;
            case "lime" -> 0xFF8CFF5B;
            case "pink" -> 0xFFFF8FC7;
            case "gray" -> 0xFF777777;
            case "light_gray" -> 0xFFBBBBBB;
            case "cyan" -> 0xFF33FFF1;
            case "purple" -> 0xFFAD66FF;
            case "blue" -> 0xFF6699FF;
            case "brown" -> 0xFF9A6A42;
            case "green" -> 0xFF5CC35C;
            case "red" -> 0xFFFF5555;
            case "black" -> 0xFF444444;
            default -> 0xFFFFFFFF;
        };
    }

    @Override
    public boolean keyPressed(KeyEvent input) {
        // With an empty list, every key goes to the base screen handling, so no selection maths
        // runs against a size of zero.
        if (this.entries.isEmpty()) return super.keyPressed(input);
        int keyCode = input.key();
        if (keyCode == GLFW.GLFW_KEY_UP || keyCode == GLFW.GLFW_KEY_W || keyCode == GLFW.GLFW_KEY_LEFT || keyCode == GLFW.GLFW_KEY_A) {
            // Adding the size before the modulo keeps the result non-negative. With 4 entries,
            // moving up from 0 gives (0 - 1 + 4) % 4 = 3, the last entry.
            this.selectedIndex = (this.selectedIndex - 1 + this.entries.size()) % this.entries.size();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_DOWN || keyCode == GLFW.GLFW_KEY_S || keyCode == GLFW.GLFW_KEY_RIGHT || keyCode == GLFW.GLFW_KEY_D) {
            // Moving down from the last entry wraps back to 0.
            this.selectedIndex = (this.selectedIndex + 1) % this.entries.size();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER || keyCode == GLFW.GLFW_KEY_SPACE) {
            activateSelected();
            return true;
        }
        return super.keyPressed(input);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent input, boolean doubled) {
        // A left click anywhere activates the current selection. Clicking a row does not select it
        // first.
        if (input.button() == 0 && !this.entries.isEmpty()) {
            activateSelected();
            return true;
        }
        return super.mouseClicked(input, doubled);
    }

    private void activateSelected() {
        if (this.entries.isEmpty()) return;
        ShellListPayload.Entry entry = this.entries.get(this.selectedIndex);
        // For a select action, the payload's third field carries the entry's dimension.
        ShellNetworking.sendToServer(new ShellActionPayload(entry.pos(), ShellNetworking.ACTION_SELECT, entry.dimension()));
        // The screen closes right after sending and does not wait for a reply from the server.
        onClose();
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
