// Stand-in for Minecraft's DamageSource: the cause of damage, by its damage type's name.
package net.minecraft.world.damagesource;

public record DamageSource(String type) {
}
