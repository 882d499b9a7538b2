// Stand-in for Minecraft's Blocks: air, stone to stand on and the redstone block as a signal source.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public final class Blocks {
    /**
     * A plain block here; the game's air is its own block class, marked as air and dropping no
     * loot.
     */
    public static final Block AIR = register("air", BlockBehaviour.Properties.of().replaceable().noCollision());
    public static final Block STONE = register("stone", BlockBehaviour.Properties.of().strength(1.5F, 6.0F));
    public static final Block REDSTONE_BLOCK = Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace("redstone_block"),
            new Block(BlockBehaviour.Properties.of().strength(5.0F, 6.0F).setId(key("redstone_block"))) {
                @Override
                protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
                    return 15;
                }
            });

    private Blocks() {
    }

    private static ResourceKey<Block> key(String name) {
        return ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
    }

    private static Block register(String name, BlockBehaviour.Properties properties) {
        return Registry.register(BuiltInRegistries.BLOCK, key(name), new Block(properties.setId(key(name))));
    }
}
