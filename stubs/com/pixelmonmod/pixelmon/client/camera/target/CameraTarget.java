// Stand-in for the Pokémon mod (the host): a point a camera looks at.
package com.pixelmonmod.pixelmon.client.camera.target;

import net.minecraft.world.phys.Vec3;

public interface CameraTarget {

    boolean isValidTarget();

    Vec3 get();
}
