/*
 * Mod entry point that runs each registry initializer and then common networking and death-handler
 * setup in a fixed sequence, and builds identifiers in the mod's namespace.
 */
package com.raltavo;

import com.raltavo.event.ShellDeathHandler;
import com.raltavo.network.ShellNetworking;
import com.raltavo.registry.ModBlockEntities;
import com.raltavo.registry.ModBlocks;
import com.raltavo.registry.ModCreativeTabs;
import com.raltavo.registry.ModItems;
import com.raltavo.registry.ModMenus;
import com.raltavo.registry.ModSounds;

import net.fabricmc.api.ModInitializer;
import net.minecraft.resources.Identifier;

public final class RaltaVo implements ModInitializer {
	public static final String MOD_ID = "sync_reborn";

	/**
	 * Prefixes a path with MOD_ID, so id("shell_tank") yields the identifier
	 * sync_reborn:shell_tank.
	 */
	public static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath(MOD_ID, path);
	}

	@Override
	public void onInitialize() {
		ModSounds.initialize();
		ModBlocks.initialize();
		ModItems.initialize();
		ModMenus.initialize();
		ModCreativeTabs.initialize();
		ModBlockEntities.initialize();
		ShellNetworking.initializeCommon();
		ShellDeathHandler.initialize();
	}
}
