/*
 * Creates the mod's blocks and registers each one, along with a matching block item, through one
 * generic helper. The results are kept as public constants that other registries read.
 * Registration happens in field order during static initialization, which runs once the class is
 * first used, for example through the empty initialize method.
 */
package com.raltavo.registry;

import com.raltavo.RaltaVo;
import com.raltavo.block.BloodPuddleBlock;
import com.raltavo.block.ShellConstructorBlock;
import com.raltavo.block.ShellStorageBlock;
import com.raltavo.block.ShellTankBlock;
import com.raltavo.block.TreadmillBlock;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class ModBlocks {
    /**
     * The light level follows the ACTIVE state property: 13 while it is true, otherwise 4.
     */
    public static final ShellConstructorBlock SHELL_CONSTRUCTOR = register(
            "shell_constructor",
            ShellConstructorBlock::new,
            BlockBehaviour.Properties.of().strength(4.0F, 9.0F).sound(SoundType.METAL).lightLevel(state -> state.getValue(ShellTankBlock.ACTIVE) ? 13 : 4).noOcclusion(),
            true
    );
    /**
     * Emits light level 11 while HAS_SHELL is true and 3 otherwise.
     */
    public static final ShellStorageBlock SHELL_STORAGE = register(
            "shell_storage",
            ShellStorageBlock::new,
            BlockBehaviour.Properties.of().strength(3.5F, 8.0F).sound(SoundType.METAL).lightLevel(state -> state.getValue(ShellTankBlock.HAS_SHELL) ? 11 : 3).noOcclusion(),
            true
    );
    public static final TreadmillBlock TREADMILL = register(
            "treadmill",
            TreadmillBlock::new,
            BlockBehaviour.Properties.of().strength(2.5F, 5.0F).sound(SoundType.METAL),
            true
    );
    public static final BloodPuddleBlock BLOOD_PUDDLE = register(
            "blood_puddle",
            BloodPuddleBlock::new,
            BlockBehaviour.Properties.of().instabreak().noCollision().sound(SoundType.SLIME_BLOCK).noOcclusion(),
            true
    );

    private ModBlocks() {
    }

    /**
     * Builds a block with the factory and registers it under the mod id for name. When item is
     * true, it also registers a BlockItem under the same name in the item registry. Returns the
     * registered block.
     */
    private static <T extends Block> T register(
            String name,
            Function<BlockBehaviour.Properties, T> factory,
            BlockBehaviour.Properties properties,
            boolean item
    ) {
        ResourceKey<Block> blockKey = ResourceKey.create(Registries.BLOCK, RaltaVo.id(name));
        // The block key is set on the properties before the factory runs, so the constructed block
        // already carries its id.
        T block = factory.apply(properties.setId(blockKey));
        if (item) {
            ResourceKey<Item> itemKey = ResourceKey.create(Registries.ITEM, RaltaVo.id(name));
            // The item uses the block's description prefix for its name text instead of an
            // item-specific one.
            BlockItem blockItem = new BlockItem(block, new Item.Properties().setId(itemKey).useBlockDescriptionPrefix());
            Registry.register(BuiltInRegistries.ITEM, itemKey, blockItem);
        }
        return Registry.register(BuiltInRegistries.BLOCK, blockKey, block);
    }

    public static void initialize() {
    }
}
