/*
 * Builds the fixture for these tests. It loads the mod through ExampleHost, starts a
 * MinecraftServer from a save tag, lays a stone floor at y 63 in every level, and joins Alex, whom
 * the client then plays as. hold, use and place act through client.player and its game mode, so a
 * player must be passed to play after join before they act for that player. count and tank read
 * server state: count reads Alex's inventory and tank reads the overworld. tick steps both sides,
 * and draw records one frame of the open screen.
 */
package com.raltavo;

import com.mojang.authlib.GameProfile;
import com.raltavo.block.entity.ShellTankBlockEntity;
import com.raltavo.example.ExampleHost;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemLike;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** The mod loaded by the example host, a server on stone ground, and the client playing as Alex. */
final class TestWorld {
    /**
     * A single client shared by every TestWorld, so each constructor's play call clears its screen
     * and reconnects it to the new server's Alex.
     */
    final Minecraft client = Minecraft.getInstance();
    final MinecraftServer server;
    final ServerLevel level;
    final ServerPlayer player;

    TestWorld() {
        this(new CompoundTag());
    }

    TestWorld(CompoundTag save) {
        try {
            ExampleHost.load();
        } catch (IOException exception) {
            // Rethrown unchecked because tests create this object in a field initialiser, where a
            // checked exception would need a throws clause on every constructor.
            throw new UncheckedIOException(exception);
        }
        server = new MinecraftServer(save);
        level = server.overworld();
        for (ServerLevel dimension : server.getAllLevels()) {
            // betweenClosed includes both corners: -12 to 12 is 25 blocks each way, so 625 stone
            // blocks per level, and players set at y 64 stand on them.
            for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(-12, 63, -12), new BlockPos(12, 63, 12))) {
                dimension.setBlock(pos, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
        player = join("Alex", level, 0.5, 64, 0.5);
        play(player);
    }

    ServerPlayer join(String name, ServerLevel where, double x, double y, double z) {
        // nameUUIDFromBytes derives the id from the name alone, so the same name gives the same
        // UUID in every world.
        ServerPlayer joined = new ServerPlayer(where, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name));
        joined.setPos(x, y, z);
        where.addFreshEntity(joined);
        return joined;
    }

    /** The client now plays as this player. */
    void play(ServerPlayer as) {
        // Clearing the screen first lets any open screen run removed() before the client switches
        // player.
        client.setScreen(null);
        client.connect(as);
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
            client.tick();
        }
    }

    ItemStack hold(ItemStack stack) {
        // Only the client player is set here; count still sees the stack because the local player
        // shares the server player's inventory.
        client.player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    /** The client's player uses what it holds on the top of the block at pos. */
    void use(BlockPos pos) {
        // Hits the centre of the block's top face: pos (2, 63, 2) gives (2.5, 64, 2.5), with UP as
        // the clicked side.
        client.gameMode.useItemOn(client.player, InteractionHand.MAIN_HAND, new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5), Direction.UP, pos, false));
    }

    /** Places the block item standing on the ground at pos, as the client's player. */
    BlockPos place(ItemLike block, BlockPos pos) {
        hold(new ItemStack(block));
        // Clicking the top of the block below puts the new block at pos; pos is returned without
        // checking that anything was placed.
        use(pos.below());
        return pos;
    }

    int count(Item item) {
        int count = 0;
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            // Adds stack sizes over every slot, so two stacks of one count as 2.
            count += player.getInventory().getItem(slot).is(item) ? player.getInventory().getItem(slot).getCount() : 0;
        }
        return count;
    }

    ShellTankBlockEntity tank(BlockPos pos) {
        // Only looks in the overworld; a position without a block entity gives null.
        return (ShellTankBlockEntity) level.getBlockEntity(pos);
    }

    GuiGraphicsExtractor draw() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        // Mouse at (0, 0) and partial tick 0; an open screen is required, since client.screen is
        // dereferenced.
        client.screen.extractRenderState(graphics, 0, 0, 0.0F);
        return graphics;
    }
}
