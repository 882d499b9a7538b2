// Stand-in for Minecraft's ServerLevel: the server's copy of a dimension, its saved data, its save and its updates to the client.
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, CompoundTag saved) {
        super(dimension);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(saved.getCompound("Data").orElseGet(CompoundTag::new));
        ListTag blocks = saved.getList("Blocks").orElseGet(ListTag::new);
        for (int i = 0; i < blocks.size(); i++) {
            blocks.getCompound(i).ifPresent(this::loadBlock);
        }
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    @Override
    public boolean isClientSide() {
        return false;
    }

    public int sendParticles(ParticleOptions type, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        shownParticles.add(new ShownParticle(type, x, y, z, count));
        // The game counts only players close enough to be sent the particles; this stub counts
        // every player in the level, whatever the distance, and ignores the spread and speed.
        return (int) getEntities().stream().filter(ServerPlayer.class::isInstance).count();
    }

    /** Sends the block and its block entity's update packet to the client, when its player is in this level. */
    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        Minecraft client = Minecraft.getInstance();
        // The game sends the change to every player whose client tracks the chunk; here the block
        // is copied straight into the client's level.
        if (client.player != null && client.level != null && client.player.serverPlayer.level() == this) {
            client.level.copyBlock(this, pos);
        }
    }

    /** Ticks block entities, then players. */
    @Override
    public void tick() {
        super.tick();
        for (Entity entity : getEntities()) {
            if (entity instanceof ServerPlayer player) {
                player.tick();
            }
        }
    }

    /** Writes the blocks with their states and block entities, and the saved data. */
    public CompoundTag save() {
        // The game stores blocks in region files by chunk; this stub puts every block into one
        // Blocks list of the returned tag.
        ListTag blocks = new ListTag();
        for (BlockPos pos : blockPositions()) {
            BlockState state = getBlockState(pos);
            CompoundTag entry = new CompoundTag();
            entry.putLong("Pos", pos.asLong());
            entry.putString("Name", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
            CompoundTag properties = new CompoundTag();
            for (Property<?> property : state.getProperties()) {
                properties.putString(property.getName(), valueName(state, property));
            }
            entry.put("Properties", properties);
            BlockEntity blockEntity = getBlockEntity(pos);
            if (blockEntity != null) {
                entry.put("BlockEntity", blockEntity.saveWithFullMetadata(registryAccess()));
            }
            blocks.add(entry);
        }
        CompoundTag saved = new CompoundTag();
        saved.put("Blocks", blocks);
        saved.put("Data", dataStorage.saveAndJoin());
        return saved;
    }

    private void loadBlock(CompoundTag entry) {
        Block block = BuiltInRegistries.BLOCK.getValue(Identifier.tryParse(entry.getString("Name").orElse("")));
        if (block == null) {
            return;
        }
        BlockState state = block.defaultBlockState();
        CompoundTag properties = entry.getCompound("Properties").orElseGet(CompoundTag::new);
        for (Property<?> property : state.getProperties()) {
            state = withValue(state, property, properties.getString(property.getName()).orElse(""));
        }
        BlockPos pos = BlockPos.of(entry.getLong("Pos").orElse(0L));
        setBlock(pos, state, 0);
        BlockState placed = state;
        entry.getCompound("BlockEntity").map(tag -> BlockEntity.loadStatic(pos, placed, tag, registryAccess())).ifPresent(this::setBlockEntity);
    }

    private static <T extends Comparable<T>> String valueName(BlockState state, Property<T> property) {
        return property.getName(state.getValue(property));
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String valueName) {
        return property.getValue(valueName).map(value -> state.setValue(property, value)).orElse(state);
    }
}
