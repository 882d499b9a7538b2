/*
 * Carries shell actions from the client to the server and sends the shell list back. The server
 * receiver queues each ShellActionPayload onto the server executor. handleServer then does one of
 * three things: it answers a list request, activates a selected shell, or, for tank actions within
 * eight blocks, calls the ShellTankBlockEntity at the payload's position. sendShellList sorts the
 * player's stored records and sends them as a ShellListPayload, and the client receiver opens the
 * selector screen with them. Both payload types are registered in initializeCommon, which must run
 * before either payload is sent.
 */
package com.raltavo.network;

import com.raltavo.block.entity.ShellTankBlockEntity;
import com.raltavo.client.ClientScreenOpener;
import com.raltavo.data.ShellDataStore;
import com.raltavo.data.ShellRecord;
import com.raltavo.event.ShellDeathHandler;
import com.raltavo.item.ShellItem;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Custom payload registration and handling.
 *
 * - common code registers payload types and the server-side receiver
 * - client code registers the screen-opening receiver
 */
public final class ShellNetworking {
    /**
     * Client and server must use the same action strings; handleServer compares the payload's
     * action against them, and an unknown action does nothing.
     */
    public static final String ACTION_CLONE = "clone";
    public static final String ACTION_RENAME = "rename";
    public static final String ACTION_DELETE = "delete";
    public static final String ACTION_ACTIVATE = "activate";
    public static final String ACTION_REQUEST_LIST = "request_list";
    public static final String ACTION_SELECT = "select";
    public static final String ACTION_TAKE_OUTPUT = "take_output";
    public static final String ACTION_INSERT_STORAGE = "insert_storage";
    public static final String ACTION_EXTRACT_STORAGE = "extract_storage";

    private ShellNetworking() {
    }

    public static void initializeCommon() {
        PayloadTypeRegistry.serverboundPlay().register(ShellActionPayload.TYPE, ShellActionPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(ShellListPayload.TYPE, ShellListPayload.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(ShellActionPayload.TYPE, (payload, context) -> {
            ServerPlayer player = context.player();
            // The handler runs on the server executor, so tank and inventory changes happen there.
            player.level().getServer().execute(() -> handleServer(payload, player));
        });
    }

    public static void initializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(ShellListPayload.TYPE, (payload, context) ->
                context.client().execute(() -> ClientScreenOpener.openShellSelector(payload.entries())));
    }

    public static void sendToServer(ShellActionPayload payload) {
        ClientPlayNetworking.send(payload);
    }

    public static void requestShellList() {
        // For a list request, handleServer ignores BlockPos.ZERO and the empty label.
        ClientPlayNetworking.send(new ShellActionPayload(BlockPos.ZERO, ACTION_REQUEST_LIST, ""));
    }

    private static void handleServer(ShellActionPayload payload, ServerPlayer player) {
        if (!(player.level() instanceof ServerLevel serverLevel)) {
            return;
        }
        if (ACTION_REQUEST_LIST.equals(payload.action())) {
            sendShellList(player);
            return;
        }
        if (ACTION_SELECT.equals(payload.action())) {
            // For selection the label field carries the dimension id.
            selectShell(player, payload.label(), payload.pos());
            return;
        }
        // List requests and selections return before this check, so only tank actions need the
        // player within 8 blocks. The limit is a squared distance of 64: a tank 8 blocks away
        // gives exactly 64 and passes, while 9 blocks gives 81 and is ignored.
        if (player.blockPosition().distSqr(payload.pos()) > 64.0D) {
            return;
        }

        // If the block entity at the position is not a shell tank, the request ends here.
        if (!(serverLevel.getBlockEntity(payload.pos()) instanceof ShellTankBlockEntity tank)) {
            return;
        }

        switch (payload.action()) {
            case ACTION_CLONE -> tank.capture(player, payload.label());
            case ACTION_RENAME -> tank.rename(player, payload.label());
            case ACTION_DELETE -> tank.clear(player);
            // Activation goes ahead only if the tank holds a snapshot that belongs to the player.
            // The ShellRecord is built on the spot from the player's current dimension and the
            // payload's position.
            case ACTION_ACTIVATE -> tank.snapshot()
                    .filter(snapshot -> snapshot.belongsTo(player))
                    .ifPresent(snapshot -> ShellDeathHandler.activate(
                    player,
                    new ShellRecord(player.getUUID(), serverLevel.dimension(), payload.pos(), snapshot)));
            case ACTION_TAKE_OUTPUT -> {
                ItemStack stack = tank.takeConstructorOutput();
                // If the inventory cannot take the stack, the stack is dropped at the player
                // instead.
                if (!stack.isEmpty() && !player.getInventory().add(stack)) {
                    player.drop(stack, false);
                }
            }
            case ACTION_INSERT_STORAGE -> {
                ItemStack held = player.getMainHandItem();
                // Installing needs a shell item in the main hand and an empty tank. The held stack
                // loses one item only when installShell reports success and the player is not in
                // creative mode.
                if (held.getItem() instanceof ShellItem && tank.snapshot().isEmpty()) {
                    ShellItem.snapshot(held).ifPresent(snapshot -> {
                        if (tank.installShell(player, snapshot, ShellItem.colorName(held)) && !player.isCreative()) {
                            held.shrink(1);
                        }
                    });
                }
            }
            case ACTION_EXTRACT_STORAGE -> {
                ItemStack stack = tank.extractInstalledShell(player);
                if (!stack.isEmpty() && !player.getInventory().add(stack)) {
                    player.drop(stack, false);
                }
            }
            default -> {
            }
        }
    }

    private static void sendShellList(ServerPlayer player) {
        MinecraftServer server = player.level().getServer();
        ResourceKey<Level> currentDimension = player.level().dimension();
        BlockPos playerPos = player.blockPosition();
        // Shells in the player's dimension sort first, nearest first by squared distance. Shells
        // in other dimensions all share the same two keys, so the stable sort keeps the store's
        // order among them.
        List<ShellListPayload.Entry> entries = ShellDataStore.getAllFor(server, player.getUUID()).stream()
                .sorted(Comparator.comparingInt((ShellRecord r) -> r.dimension().equals(currentDimension) ? 0 : 1)
                        .thenComparingDouble(r -> r.dimension().equals(currentDimension) ? r.pos().distSqr(playerPos) : Double.MAX_VALUE))
                .map(record -> toEntry(server, currentDimension, playerPos, record))
                .toList();
        ServerPlayNetworking.send(player, ShellListPayload.of(entries));
    }

    private static ShellListPayload.Entry toEntry(MinecraftServer server, ResourceKey<Level> currentDimension,
                                                  BlockPos playerPos, ShellRecord record) {
        boolean sameDimension = record.dimension().equals(currentDimension);
        // Other dimensions get a distance of -1, and the client decode keeps it as -1.
        double distance = sameDimension ? Math.sqrt(record.pos().distSqr(playerPos)) : -1.0D;
        String color = "white";
        ServerLevel level = server.getLevel(record.dimension());
        // getBlockEntity is only called when the tank's chunk is loaded; otherwise, or when no
        // tank is there, the entry shows "white".
        if (level != null && level.hasChunkAt(record.pos()) && level.getBlockEntity(record.pos()) instanceof ShellTankBlockEntity tank) {
            color = tank.colorName();
        }
        return new ShellListPayload.Entry(
                ShellRecord.dimensionId(record.dimension()),
                record.pos(),
                record.snapshot().label(),
                color,
                record.snapshot().capturedXpLevel(),
                record.snapshot().capturedHealth(),
                record.snapshot().createdUnixMillis(),
                distance,
                sameDimension);
    }

    private static void selectShell(ServerPlayer player, String dimensionId, BlockPos pos) {
        // A stored record of this player must match both the dimension id and the position. The
        // first match is activated if its snapshot belongs to the player. An unparsable id or no
        // match does nothing.
        parseDimension(dimensionId)
                .flatMap(dimension -> ShellDataStore.getAllFor(player.level().getServer(), player.getUUID()).stream()
                        .filter(record -> record.dimension().equals(dimension) && record.pos().equals(pos))
                        .findFirst())
                .filter(record -> record.snapshot().belongsTo(player))
                .ifPresent(record -> ShellDeathHandler.activate(player, record));
    }

    private static Optional<ResourceKey<Level>> parseDimension(String id) {
        // A null id is parsed as empty text; tryParse returns null for an invalid id, which
        // becomes an empty Optional.
        Identifier identifier = Identifier.tryParse(id == null ? "" : id);
        return identifier == null ? Optional.empty()
                : Optional.of(ResourceKey.create(Registries.DIMENSION, identifier));
    }
}
