/*
 * Registers a single menu type, built by a helper that wraps a menu constructor reference in a
 * MenuType and stores it under the mod id for the given name.
 */
package com.raltavo.registry;

import com.raltavo.RaltaVo;
import com.raltavo.menu.ShellMachineMenu;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public final class ModMenus {
    public static final MenuType<ShellMachineMenu> SHELL_MACHINE = register("shell_machine", ShellMachineMenu::new);

    private ModMenus() {
    }

    private static <T extends AbstractContainerMenu> MenuType<T> register(String name, MenuType.MenuSupplier<T> supplier) {
        // The empty feature flag set means this menu type requires no feature flags to be enabled.
        return Registry.register(
                BuiltInRegistries.MENU,
                ResourceKey.create(Registries.MENU, RaltaVo.id(name)),
                new MenuType<>(supplier, FeatureFlagSet.of())
        );
    }

    /**
     * The method is empty; calling it only forces class initialization so the registration above
     * runs.
     */
    public static void initialize() {
    }
}
