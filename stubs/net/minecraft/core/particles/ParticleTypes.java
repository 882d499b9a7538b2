// Stand-in for Minecraft's ParticleTypes: the vanilla particles the mod shows.
package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

public final class ParticleTypes {
    public static final SimpleParticleType END_ROD = new SimpleParticleType(Identifier.withDefaultNamespace("end_rod"));
    public static final SimpleParticleType ELECTRIC_SPARK = new SimpleParticleType(Identifier.withDefaultNamespace("electric_spark"));
    public static final SimpleParticleType PORTAL = new SimpleParticleType(Identifier.withDefaultNamespace("portal"));
    public static final SimpleParticleType DAMAGE_INDICATOR = new SimpleParticleType(Identifier.withDefaultNamespace("damage_indicator"));

    private ParticleTypes() {
    }
}
