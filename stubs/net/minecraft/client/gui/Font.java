// Stand-in for Minecraft's Font: measures text at six pixels a character, as a plain monospace font.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public final int lineHeight = 9;

    public int width(Component text) {
        return width(text.getString());
    }

    public int width(String text) {
        return text.codePointCount(0, text.length()) * 6;
    }
}
