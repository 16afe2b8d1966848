// Stand-in for the Pokémon mod (the host): a camera target following an entity's eyes.
package com.pixelmonmod.pixelmon.client.camera.target;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CameraTargetEntity implements CameraTarget {

    private final Entity entity;

    public CameraTargetEntity(Entity entity) {
        this.entity = entity;
    }

    @Override
    public boolean isValidTarget() { return entity.isAlive(); }

    @Override
    public Vec3 get() { return new Vec3(entity.getX(), entity.getEyeY(), entity.getZ()); }
}
