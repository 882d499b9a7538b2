/*
 * Sends a player's shell list to the client as one UTF-8 string. of() flattens each Entry into
 * eleven fields joined by the field separator and joins rows with the record separator. entries()
 * splits the string back into Entry objects. Text fields pass through clean() first, so they
 * cannot break the split.
 */
package com.raltavo.network;

import com.raltavo.RaltaVo;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Shell selector rows, encoded as one string with control-character separators. */
public record ShellListPayload(String encodedEntries) implements CustomPacketPayload {
    private static final String RECORD_SEPARATOR = "\u001E";
    private static final String FIELD_SEPARATOR = "\u001F";

    public static final Identifier ID = RaltaVo.id("shell_list");
    public static final CustomPacketPayload.Type<ShellListPayload> TYPE = new CustomPacketPayload.Type<>(ID);
    public static final StreamCodec<RegistryFriendlyByteBuf, ShellListPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, ShellListPayload::encodedEntries,
            ShellListPayload::new);

    /**
     * Fields are written in the order entries() reads them by index. Health and distance are
     * rounded to whole numbers, so 19.6 health travels as 20 and comes back as 20.0, and a
     * distance of -1.0 stays -1. An empty list gives an empty string.
     */
    public static ShellListPayload of(List<Entry> entries) {
        StringBuilder builder = new StringBuilder();
        for (Entry entry : entries) {
            if (!builder.isEmpty()) {
                builder.append(RECORD_SEPARATOR);
            }
            builder.append(clean(entry.dimension())).append(FIELD_SEPARATOR)
                    .append(entry.pos().getX()).append(FIELD_SEPARATOR)
                    .append(entry.pos().getY()).append(FIELD_SEPARATOR)
                    .append(entry.pos().getZ()).append(FIELD_SEPARATOR)
                    .append(clean(entry.label())).append(FIELD_SEPARATOR)
                    .append(clean(entry.color())).append(FIELD_SEPARATOR)
                    .append(entry.xpLevel()).append(FIELD_SEPARATOR)
                    .append(Math.round(entry.health())).append(FIELD_SEPARATOR)
                    .append(entry.createdUnixMillis()).append(FIELD_SEPARATOR)
                    .append(Math.round(entry.distance())).append(FIELD_SEPARATOR)
                    .append(entry.sameDimension());
        }
        return new ShellListPayload(builder.toString());
    }

    public List<Entry> entries() {
        List<Entry> result = new ArrayList<>();
        if (encodedEntries == null || encodedEntries.isBlank()) {
            return result;
        }

        // A limit of -1 keeps empty fields instead of dropping trailing ones, so every field stays
        // at a fixed index.
        String[] rows = encodedEntries.split(RECORD_SEPARATOR, -1);
        for (String row : rows) {
            String[] parts = row.split(FIELD_SEPARATOR, -1);
            // Rows with fewer than eleven fields are skipped, and any fields after the eleventh
            // are ignored.
            if (parts.length < 11) {
                continue;
            }
            // A row whose numbers fail to parse is dropped silently and decoding goes on with the
            // next row. The last field reads as false for any text other than "true", ignoring
            // case.
            try {
                result.add(new Entry(
                        parts[0],
                        new BlockPos(Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Integer.parseInt(parts[3])),
                        parts[4].isBlank() ? "Unnamed Shell" : parts[4],
                        parts[5].isBlank() ? "white" : parts[5],
                        Integer.parseInt(parts[6]),
                        Float.parseFloat(parts[7]),
                        Long.parseLong(parts[8]),
                        Double.parseDouble(parts[9]),
                        Boolean.parseBoolean(parts[10])));
            } catch (NumberFormatException ignored) {
            }
        }
        return result;
    }

    /**
     * Null becomes empty text, which entries() later turns into "Unnamed Shell" for a label or
     * "white" for a color. Both separators and line breaks become spaces.
     */
    private static String clean(String value) {
        return value == null ? "" : value.replace(RECORD_SEPARATOR, " ").replace(FIELD_SEPARATOR, " ").replace('\n', ' ').replace('\r', ' ');
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * The sender sets distance to -1 when the shell is in a different dimension from the player.
     */
    public record Entry(String dimension, BlockPos pos, String label, String color, int xpLevel, float health,
            long createdUnixMillis, double distance, boolean sameDimension) {
    }
}
