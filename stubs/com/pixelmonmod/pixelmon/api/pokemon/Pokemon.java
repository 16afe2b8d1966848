// Stand-in for the Pokémon mod (the host): a Pokémon on the server, with its health.
package com.pixelmonmod.pixelmon.api.pokemon;

import java.util.UUID;

public class Pokemon {

    private final UUID uuid;
    private final int maxHealth;
    private int health;

    public Pokemon(UUID uuid, int maxHealth) {
        this.uuid = uuid;
        this.maxHealth = maxHealth;
        this.health = maxHealth;
    }

    public UUID getUUID() { return uuid; }

    public int getMaxHealth() { return maxHealth; }

    public int getHealth() { return health; }

    public void setHealth(int health) { this.health = health; }
}
