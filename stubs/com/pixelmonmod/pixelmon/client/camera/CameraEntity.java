// Stand-in for the Pokémon mod (the host): the camera entity the client views a battle through.
package com.pixelmonmod.pixelmon.client.camera;

import com.pixelmonmod.pixelmon.client.ClientProxy;
import com.pixelmonmod.pixelmon.client.camera.movement.CameraMovement;
import com.pixelmonmod.pixelmon.client.camera.target.CameraTarget;

import net.minecraft.world.entity.Entity;

public class CameraEntity extends Entity {

    public CameraMode mode;
    private CameraMovement movement;
    private CameraTarget target;

    public CameraEntity(CameraMode mode) {
        super(0.0);
        this.mode = mode;
    }

    public CameraMovement getMovement() { return movement; }

    public void setMovement(CameraMovement movement) { this.movement = movement; }

    public CameraTarget getCameraTarget() { return target; }

    public void setTarget(CameraTarget target) { this.target = target; }

    /** A battle camera removes itself once its battle is over. */
    public void tick() {
        if (mode == CameraMode.Battle && (ClientProxy.battleManager == null || ClientProxy.battleManager.battleEnded)) {
            removeAfterChangingDimensions();
        }
    }
}
