// Stand-in for the Pokémon mod (the host): the client's view of one Pokémon sent out in battle.
package com.pixelmonmod.pixelmon.client.gui.battles;

import java.util.UUID;

public class PixelmonClientData {

    public UUID pokemonUUID;

    public PixelmonClientData(UUID pokemonUUID) {
        this.pokemonUUID = pokemonUUID;
    }
}
