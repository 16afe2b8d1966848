// Stand-in for the Pokémon mod (the host): what a camera entity is for.
package com.pixelmonmod.pixelmon.client.camera;

public enum CameraMode {
    Battle
}
