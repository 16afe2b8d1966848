// Stand-in for the Pokémon mod (the host): a camera target at a fixed point.
package com.pixelmonmod.pixelmon.client.camera.target;

import net.minecraft.world.phys.Vec3;

public class CameraTargetLocation implements CameraTarget {

    private final Vec3 location;

    public CameraTargetLocation(double x, double y, double z) {
        this.location = new Vec3(x, y, z);
    }

    @Override
    public boolean isValidTarget() { return true; }

    @Override
    public Vec3 get() { return location; }
}
