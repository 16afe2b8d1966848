// Stand-in for Minecraft (the host): the client singleton with its level, player, view entity and window.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class Minecraft {

    private static final Minecraft INSTANCE = new Minecraft();

    public Level level;
    public LocalPlayer player;
    private Entity cameraEntity;
    /** A 1080-pixel-high window at GUI scale 4. */
    private final Window window = new Window(270);

    public static Minecraft getInstance() { return INSTANCE; }

    public Entity getCameraEntity() { return cameraEntity; }

    public void setCameraEntity(Entity entity) { this.cameraEntity = entity; }

    public Window getWindow() { return window; }
}
