/*
 * A client-to-server request that names a tank position, an action string and a free-text label.
 * The codec writes the three fields in that order and rebuilds the record from them. The label's
 * meaning depends on the action: it is the new name for rename, and the dimension id for select.
 */
package com.raltavo.network;

import com.raltavo.RaltaVo;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ShellActionPayload(BlockPos pos, String action, String label) implements CustomPacketPayload {
    public static final Identifier ID = RaltaVo.id("shell_action");
    public static final CustomPacketPayload.Type<ShellActionPayload> TYPE = new CustomPacketPayload.Type<>(ID);
    public static final StreamCodec<RegistryFriendlyByteBuf, ShellActionPayload> CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, ShellActionPayload::pos,
            ByteBufCodecs.STRING_UTF8, ShellActionPayload::action,
            ByteBufCodecs.STRING_UTF8, ShellActionPayload::label,
            ShellActionPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
