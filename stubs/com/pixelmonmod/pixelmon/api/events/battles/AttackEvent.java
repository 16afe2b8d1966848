// Stand-in for the Pokémon mod (the host): the events of an attack landing on its target.
package com.pixelmonmod.pixelmon.api.events.battles;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.battles.controller.BattleController;

import net.neoforged.bus.api.Event;

public abstract class AttackEvent extends Event {

    public final Pokemon target;
    private final BattleController battleController;

    protected AttackEvent(BattleController battleController, Pokemon target) {
        this.battleController = battleController;
        this.target = target;
    }

    public BattleController getBattleController() { return battleController; }

    public static class Damage extends AttackEvent {

        public final double damage;

        public Damage(BattleController battleController, Pokemon target, double damage) {
            super(battleController, target);
            this.damage = damage;
        }

        public boolean willBeFatal() { return damage >= target.getHealth(); }
    }

    public static class CriticalHit extends AttackEvent {

        private final boolean crit;

        public CriticalHit(BattleController battleController, Pokemon target, boolean crit) {
            super(battleController, target);
            this.crit = crit;
        }

        public boolean isCrit() { return crit; }
    }

    public static class TypeEffectiveness extends AttackEvent {

        private final double multiplier;

        public TypeEffectiveness(BattleController battleController, Pokemon target, double multiplier) {
            super(battleController, target);
            this.multiplier = multiplier;
        }

        public double getMultiplier() { return multiplier; }
    }
}
