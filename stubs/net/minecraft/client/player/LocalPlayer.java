// Stand-in for Minecraft (the host): the client's own player.
package net.minecraft.client.player;

import net.minecraft.world.entity.Entity;

public class LocalPlayer extends Entity {

    public LocalPlayer() {
        super(1.62);
    }
}
