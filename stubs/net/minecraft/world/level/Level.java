// Stand-in for Minecraft (the host): the client level, keeping the particles it is given.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.phys.Vec3;

public class Level {

    public record Particle(ParticleOptions type, Vec3 position) {}

    public final List<Particle> particles = new ArrayList<>();

    public void addParticle(ParticleOptions type, double x, double y, double z,
                            double xSpeed, double ySpeed, double zSpeed) {
        particles.add(new Particle(type, new Vec3(x, y, z)));
    }
}
