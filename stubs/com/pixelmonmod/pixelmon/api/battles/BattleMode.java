// Stand-in for the Pokémon mod (the host): what the client battle screen is showing.
package com.pixelmonmod.pixelmon.api.battles;

public enum BattleMode {
    WAITING,
    MAIN_MENU,
    CHOOSE_ATTACK,
    CHOOSE_POKEMON,
    CHOOSE_BAG,
    CHOOSE_TARGETS,
    USE_BAG,
    APPLY_TO_POKEMON,
    ENFORCED_SWITCH,
    ENFORCED_REVIVE,
    MEGA_EVOLUTION,
    LEVEL_UP,
    YES_NO_FORFEIT,
    YES_NO_REPLACE_MOVE,
    CHOOSE_ETHER,
    CHOOSE_RELEARN_MOVE,
    CHOOSE_TUTOR,
    REPLACE_ATTACK,
    REPLACE_ATTACK_EXTERNAL
}
