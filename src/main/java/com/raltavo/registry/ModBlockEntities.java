/*
 * Registers a single block entity type and keeps it as a constant. Registration runs in the static
 * initializer, which the empty initialize method triggers by forcing class initialization.
 */
package com.raltavo.registry;

import com.raltavo.RaltaVo;
import com.raltavo.block.entity.ShellTankBlockEntity;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class ModBlockEntities {
    /**
     * Both shell blocks share this one type. Reading the ModBlocks fields here makes that class
     * initialize and register its blocks first.
     */
    public static final BlockEntityType<ShellTankBlockEntity> SHELL_TANK = Registry.register(
            BuiltInRegistries.BLOCK_ENTITY_TYPE,
            RaltaVo.id("shell_tank"),
            FabricBlockEntityTypeBuilder.create(
                    ShellTankBlockEntity::new,
                    ModBlocks.SHELL_CONSTRUCTOR,
                    ModBlocks.SHELL_STORAGE
            ).build()
    );

    private ModBlockEntities() {
    }

    public static void initialize() {
    }
}
