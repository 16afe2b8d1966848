// Stand-in for the Pokémon mod (the host): the client's battle state and battle camera.
package com.pixelmonmod.pixelmon.client;

import com.pixelmonmod.pixelmon.client.camera.CameraEntity;
import com.pixelmonmod.pixelmon.client.gui.battles.ClientBattleManager;

public final class ClientProxy {

    private ClientProxy() {}

    public static ClientBattleManager battleManager;
    public static CameraEntity camera;
}
