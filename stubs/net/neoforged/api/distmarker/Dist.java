// Stand-in for NeoForge (the host): the two sides the game runs as.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
