// Stand-in for the Pokémon mod (the host): how a camera entity moves.
package com.pixelmonmod.pixelmon.client.camera.movement;

import com.pixelmonmod.pixelmon.client.camera.CameraEntity;

import net.minecraft.world.level.Level;

public class CameraMovement {

    protected final CameraEntity camera;

    /** The level is the host's to use; nothing here reads it. */
    public CameraMovement(Level level, CameraEntity camera) {
        this.camera = camera;
    }
}
