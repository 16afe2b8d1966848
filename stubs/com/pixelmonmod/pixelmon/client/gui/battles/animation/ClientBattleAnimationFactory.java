// Stand-in for the Pokémon mod (the host): the battle animations playing on the client, per Pokémon.
package com.pixelmonmod.pixelmon.client.gui.battles.animation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class ClientBattleAnimationFactory {

    private ClientBattleAnimationFactory() {}

    private static final Map<UUID, List<Object>> ACTIVE = new HashMap<>();

    public static void startAnimation(UUID pokemonUuid, Object animation) {
        ACTIVE.computeIfAbsent(pokemonUuid, uuid -> new ArrayList<>()).add(animation);
    }

    public static void endAnimations(UUID pokemonUuid) {
        ACTIVE.remove(pokemonUuid);
    }

    public static boolean hasActiveAnimation(UUID pokemonUuid) {
        return ACTIVE.containsKey(pokemonUuid);
    }

    public static boolean hasActiveAnimationOfType(UUID pokemonUuid, Class<?> type) {
        return ACTIVE.getOrDefault(pokemonUuid, List.of()).stream().anyMatch(type::isInstance);
    }
}
