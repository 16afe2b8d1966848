// Stand-in for the Pokémon mod (the host): how a camera entity moves.
package com.pixelmonmod.pixelmon.client.camera.movement;

import com.pixelmonmod.pixelmon.client.camera.CameraEntity;

import net.minecraft.world.level.Level;

public class CameraMovement {

    protected final Level level;
    protected final CameraEntity camera;

    public CameraMovement(Level level, CameraEntity camera) {
        this.level = level;
        this.camera = camera;
    }
}
