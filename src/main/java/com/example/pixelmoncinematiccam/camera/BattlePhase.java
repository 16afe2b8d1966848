/*
 * Coarse camera phases that the director works in. fromBattleMode maps Pixelmon's battle menu
 * state onto one of them, so each menu picks a camera behaviour.
 */
package com.example.pixelmoncinematiccam.camera;

import com.pixelmonmod.pixelmon.api.battles.BattleMode;

public enum BattlePhase {

    IDLE,
    COMMAND_SELECTION,
    ACTION_EXECUTION,
    IMPACT_REACTION,
    FAINT_SWITCH,
    REVIVE,
    TRANSFORM_SEQUENCE,
    TRANSITIONAL,
    BATTLE_END;


    /**
     * ACTION_EXECUTION, IMPACT_REACTION and BATTLE_END are never produced by this mapping. A null
     * mode throws NullPointerException from the switch.
     */
    static BattlePhase fromBattleMode(BattleMode mode) {
        return switch (mode) {
            case ENFORCED_SWITCH -> FAINT_SWITCH;
            case ENFORCED_REVIVE -> REVIVE;
            case MEGA_EVOLUTION -> TRANSFORM_SEQUENCE;
            case WAITING, MAIN_MENU -> IDLE;
            case CHOOSE_ATTACK, CHOOSE_POKEMON, CHOOSE_BAG,
                 CHOOSE_TARGETS, USE_BAG, APPLY_TO_POKEMON -> COMMAND_SELECTION;
            case LEVEL_UP, YES_NO_FORFEIT, YES_NO_REPLACE_MOVE,
                 CHOOSE_ETHER, CHOOSE_RELEARN_MOVE, CHOOSE_TUTOR,
                 REPLACE_ATTACK, REPLACE_ATTACK_EXTERNAL -> TRANSITIONAL;
        };
    }
}
