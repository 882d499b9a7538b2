// Stand-in for Fabric API's ServerPlayNetworking: server receivers, and sending to the one client in this process.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {
    }

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    /** Reaches the client only when it plays as this player. */
    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        // Unlike Fabric API, which writes to that player's connection, this stub delivers at once
        // to the single in-process client and drops the payload when the client plays as another
        // player.
        CustomPacketPayload received = PayloadTypeRegistry.transfer(PayloadTypeRegistry.clientboundPlay(), payload);
        Minecraft client = Minecraft.getInstance();
        if (client.player != null && client.player.serverPlayer == player) {
            ClientPlayNetworking.receive(received);
        }
    }

    /** Hands a payload from the client to the receiver of its type. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void receive(ServerPlayer player, T payload) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.type());
        if (handler != null) {
            handler.receive(payload, new Context() {
                @Override
                public ServerPlayer player() {
                    return player;
                }

                @Override
                public MinecraftServer server() {
                    return player.level().getServer();
                }
            });
        }
    }

    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public interface Context {
        ServerPlayer player();

        MinecraftServer server();
    }
}
