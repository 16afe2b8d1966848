// Stand-in for Minecraft (the host): the game window, reduced to its GUI-scaled height.
package com.mojang.blaze3d.platform;

public class Window {

    private final int guiScaledHeight;

    public Window(int guiScaledHeight) {
        this.guiScaledHeight = guiScaledHeight;
    }

    public int getGuiScaledHeight() { return guiScaledHeight; }
}
