// Stand-in for Minecraft (the host): the particle kinds the mod draws.
package net.minecraft.core.particles;

public final class ParticleTypes {

    private ParticleTypes() {}

    public static final ParticleOptions END_ROD = new ParticleOptions() {};
}
