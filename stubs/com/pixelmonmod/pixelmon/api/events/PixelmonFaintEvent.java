// Stand-in for the Pokémon mod (the host): the events of a Pokémon fainting.
package com.pixelmonmod.pixelmon.api.events;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.Event;

public abstract class PixelmonFaintEvent extends Event {

    private final ServerPlayer player;
    private final Pokemon pokemon;

    protected PixelmonFaintEvent(ServerPlayer player, Pokemon pokemon) {
        this.player = player;
        this.pokemon = pokemon;
    }

    /** The owner, or null for a Pokémon that no player owns. */
    public ServerPlayer getPlayer() { return player; }

    public Pokemon getPokemon() { return pokemon; }

    public static class Post extends PixelmonFaintEvent {
        public Post(ServerPlayer player, Pokemon pokemon) {
            super(player, pokemon);
        }
    }
}
