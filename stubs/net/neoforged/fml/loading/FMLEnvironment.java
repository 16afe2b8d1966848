// Stand-in for NeoForge (the host): the side the loader runs the game as.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {

    private FMLEnvironment() {}

    /** Set by the loader; here a client unless a start says otherwise. */
    public static Dist dist = Dist.CLIENT;
}
