/*
 * Registers five sound events, each under the mod id for its name, when the class is first
 * initialized.
 */
package com.raltavo.registry;

import com.raltavo.RaltaVo;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public final class ModSounds {
    public static final SoundEvent SHELL_TANK_HUM = register("shell_tank_hum");
    public static final SoundEvent SHELL_CLONE_START = register("shell_clone_start");
    public static final SoundEvent SHELL_CLONE_DONE = register("shell_clone_done");
    public static final SoundEvent SHELL_RESPAWN = register("shell_respawn");
    public static final SoundEvent SHELL_BEEP = register("shell_beep");

    private ModSounds() {
    }

    private static SoundEvent register(String name) {
        Identifier id = RaltaVo.id(name);
        // The same identifier names both the registry entry and the event. A variable-range
        // event's hearing distance scales with the volume it is played at.
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }

    public static void initialize() {
    }
}
