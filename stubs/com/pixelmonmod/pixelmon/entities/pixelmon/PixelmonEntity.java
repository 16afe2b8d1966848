// Stand-in for the Pokémon mod (the host): a Pokémon's entity in the world.
package com.pixelmonmod.pixelmon.entities.pixelmon;

import net.minecraft.world.entity.Entity;

public class PixelmonEntity extends Entity {

    public PixelmonEntity(double eyeHeight) {
        super(eyeHeight);
    }
}
