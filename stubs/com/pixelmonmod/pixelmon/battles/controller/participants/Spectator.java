// Stand-in for the Pokémon mod (the host): a player watching a battle.
package com.pixelmonmod.pixelmon.battles.controller.participants;

import net.minecraft.server.level.ServerPlayer;

public class Spectator {

    private final ServerPlayer player;

    public Spectator(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer getPlayer() { return player; }
}
