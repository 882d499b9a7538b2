// Stand-in for Minecraft's ClientLevel: the client's copy of a server level, updated by the server's packets.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;

public class ClientLevel extends Level implements ClientGamePacketListener {
    /** Copies every block and block entity update of the server level. */
    public ClientLevel(ServerLevel source) {
        super(source.dimension());
        for (BlockPos pos : source.blockPositions()) {
            copyBlock(source, pos);
        }
    }

    /** Takes the server's block at pos and its block entity's update packet. */
    public void copyBlock(ServerLevel source, BlockPos pos) {
        setBlock(pos, source.getBlockState(pos), 0);
        BlockEntity blockEntity = source.getBlockEntity(pos);
        if (blockEntity != null && blockEntity.getUpdatePacket() instanceof ClientboundBlockEntityDataPacket packet) {
            packet.handle(this);
        }
    }

    @Override
    public boolean isClientSide() {
        return true;
    }

    /** Nothing to send on from the client; the game would redraw the block here. */
    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    @Override
    public void handleBlockEntityData(ClientboundBlockEntityDataPacket packet) {
        BlockEntity blockEntity = getBlockEntity(packet.pos());
        if (blockEntity != null && blockEntity.getType() == packet.type()) {
            blockEntity.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, registryAccess(), packet.tag()));
        }
    }
}
