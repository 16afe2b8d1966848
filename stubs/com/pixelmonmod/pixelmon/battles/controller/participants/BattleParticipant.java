// Stand-in for the Pokémon mod (the host): one side's trainer or wild Pokémon in a battle.
package com.pixelmonmod.pixelmon.battles.controller.participants;

import net.minecraft.world.entity.Entity;

public class BattleParticipant {

    private final Entity entity;

    public BattleParticipant(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() { return entity; }
}
