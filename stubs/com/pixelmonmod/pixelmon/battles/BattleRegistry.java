// Stand-in for the Pokémon mod (the host): the battles running on the server.
package com.pixelmonmod.pixelmon.battles;

import com.pixelmonmod.pixelmon.battles.controller.BattleController;
import com.pixelmonmod.pixelmon.battles.controller.participants.BattleParticipant;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public final class BattleRegistry {

    private BattleRegistry() {}

    private static final List<BattleController> BATTLES = new ArrayList<>();

    public static void registerBattle(BattleController battle) {
        BATTLES.add(battle);
    }

    /** The battle the player takes part in, or null. */
    public static BattleController getBattle(ServerPlayer player) {
        for (BattleController battle : BATTLES) {
            for (BattleParticipant participant : battle.participants) {
                if (participant.getEntity() == player) {
                    return battle;
                }
            }
        }
        return null;
    }
}
