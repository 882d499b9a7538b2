/*
 * Screen for managing one shell tank. It has a label box, a rename button and activate and delete
 * buttons, above a panel that shows either the tank's snapshot details or an empty-tank message.
 * Every button sends the server an action payload with the tank's position and the label box text.
 * Activate and delete then close the screen, while rename leaves it open. The 286 by 196 panel is
 * centred the same way in init and in rendering, which keeps the widgets lined up with the drawn
 * frame. Tank data is read live on every frame, so changes to the block entity show while the
 * screen is open.
 */
package com.raltavo.client.screen;

import com.raltavo.block.entity.ShellTankBlockEntity;
import com.raltavo.data.ShellSnapshot;
import com.raltavo.network.ShellActionPayload;
import com.raltavo.network.ShellNetworking;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class ShellTankScreen extends Screen {
    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneId.systemDefault());
    private final ShellTankBlockEntity tank;
    /**
     * Built in init, and send reads it, so the buttons rely on init having run.
     */
    private EditBox labelBox;

    public ShellTankScreen(ShellTankBlockEntity tank) {
        super(Component.translatable("screen.sync_reborn.shell_tank"));
        this.tank = tank;
    }

    @Override
    protected void init() {
        int panelWidth = 286;
        int panelHeight = 196;
        int left = (this.width - panelWidth) / 2;
        int top = (this.height - panelHeight) / 2;

        this.labelBox = new EditBox(this.font, left + 18, top + 68, panelWidth - 36, 20, Component.translatable("screen.sync_reborn.shell_tank.label"));
        this.labelBox.setMaxLength(48);
        // Each init builds a fresh box filled from the tank's label. Text typed but not yet sent
        // is replaced when init runs again.
        this.labelBox.setValue(this.tank.label());
        this.addRenderableWidget(this.labelBox);

        this.addRenderableWidget(Button.builder(Component.translatable("screen.sync_reborn.shell_tank.rename"), button -> send(ShellNetworking.ACTION_RENAME))
            .bounds(left + 18, top + 96, panelWidth - 36, 20)
            .build());

        this.addRenderableWidget(Button.builder(Component.translatable("screen.sync_reborn.shell_tank.activate"), button -> send(ShellNetworking.ACTION_ACTIVATE))
            .bounds(left + 18, top + 128, 121, 20)
            .build());

        this.addRenderableWidget(Button.builder(Component.translatable("screen.sync_reborn.shell_tank.delete"), button -> send(ShellNetworking.ACTION_DELETE))
            .bounds(left + 147, top + 128, 121, 20)
            .build());
    }

    private void send(String action) {
        // The label box text goes out with every action, not only rename.
        ShellNetworking.sendToServer(new ShellActionPayload(this.tank.getBlockPos(), action, this.labelBox.getValue()));
        if (closesScreen(action)) this.onClose();
    }

    /**
     * Only activate and delete close the screen. Rename keeps it open so further edits can follow.
     */
    private static boolean closesScreen(String action) {
        return ShellNetworking.ACTION_ACTIVATE.equals(action) || ShellNetworking.ACTION_DELETE.equals(action);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // These sizes and offsets must match init's, or the widgets drift off the drawn panel.
        int panelWidth = 286;
        int panelHeight = 196;
        int left = (this.width - panelWidth) / 2;
        int top = (this.height - panelHeight) / 2;

        graphics.fill(0, 0, this.width, this.height, 0x88000000);
        graphics.fill(left, top, left + panelWidth, top + panelHeight, 0xF0060A12);
        graphics.fill(left + 4, top + 4, left + panelWidth - 4, top + panelHeight - 4, 0xCC111B29);
        graphics.fill(left + 8, top + 36, left + panelWidth - 8, top + 62, 0xAA08131F);
        graphics.horizontalLine(left + 10, left + panelWidth - 10, top + 33, 0xFF33FFF1);
        // The widgets are drawn after the panel so that it does not cover them.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        graphics.text(this.font, this.title, this.width / 2 - this.font.width(this.title) / 2, top + 14, 0xFFBFFCF7, false);

        // The owner, colour, creation time and stats appear only while the tank has a snapshot.
        // Otherwise the empty message and colour tip take the same two text slots.
        if (tank.snapshot().isPresent()) {
            ShellSnapshot snapshot = tank.snapshot().get();
            graphics.text(this.font, Component.translatable("screen.sync_reborn.shell_tank.owner", snapshot.ownerName()), left + 18, top + 42, 0xFFE4F7FF, false);
            // The swatch and the colour text take the tank's own colour name, not a value stored
            // in the snapshot.
            graphics.fill(left + 176, top + 43, left + 184, top + 51, colorFor(tank.colorName()));
            graphics.text(this.font, Component.translatable("screen.sync_reborn.shell_tank.color", prettyColor(tank.colorName())), left + 188, top + 42, colorFor(tank.colorName()), false);
            graphics.text(this.font, Component.translatable("screen.sync_reborn.shell_tank.created", TIME_FORMAT.format(Instant.ofEpochMilli(snapshot.createdUnixMillis()))), left + 18, top + 174, 0xFF8EB7C4, false);
            // Health is rounded to a whole number before being shown next to the captured XP
            // level.
            graphics.text(this.font, Component.translatable("screen.sync_reborn.shell_tank.stats", snapshot.capturedXpLevel(), Math.round(snapshot.capturedHealth())), left + 158, top + 174, 0xFF8EB7C4, false);
        } else {
            graphics.text(this.font, Component.translatable("screen.sync_reborn.shell_tank.empty"), left + 18, top + 42, 0xFFFFB4B4, false);
            graphics.text(this.font, Component.translatable("screen.sync_reborn.shell_tank.color_tip"), left + 18, top + 174, 0xFF8EB7C4, false);
        }
    }

    /**
     * Turns an id such as "light_blue" into "Light Blue", skipping empty pieces. Null, blank or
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
     * Uses the same ids as the selector's colour table, but gray and black map to lighter shades
     * here. Null and unlisted ids give opaque white.
     */
    private static int colorFor(String color) {
        return switch (color == null ? "white" : color) {
            case "orange" -> 0xFFFFA52C;
            case "magenta" -> 0xFFFF6BFF;
            case "light_blue" -> 0xFF6EC8FF;
            case "yellow" -> 0xFFFFFF55;
            case "lime" -> 0xFF8CFF5B;
            case "pink" -> 0xFFFF8FC7;
            case "gray" -> 0xFF999999;
            case "light_gray" -> 0xFFBBBBBB;
            case "cyan" -> 0xFF33FFF1;
            case "purple" -> 0xFFAD66FF;
            case "blue" -> 0xFF6699FF;
            case "brown" -> 0xFF9A6A42;
            case "green" -> 0xFF5CC35C;
            case "red" -> 0xFFFF5555;
            case "black" -> 0xFF666666;
            default -> 0xFFFFFFFF;
        };
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
