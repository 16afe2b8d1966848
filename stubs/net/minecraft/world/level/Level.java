// Stand-in for Minecraft (the host): the client level.
package net.minecraft.world.level;

public class Level {
}
