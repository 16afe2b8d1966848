// Stand-in for the Pokémon mod (the host): a battle running on the server.
package com.pixelmonmod.pixelmon.battles.controller;

import com.pixelmonmod.pixelmon.battles.controller.participants.BattleParticipant;
import com.pixelmonmod.pixelmon.battles.controller.participants.Spectator;

import java.util.ArrayList;
import java.util.List;

public class BattleController {

    public final List<BattleParticipant> participants = new ArrayList<>();
    private final List<Spectator> spectators = new ArrayList<>();

    public List<Spectator> getSpectators() { return spectators; }
}
