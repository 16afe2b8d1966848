/*
 * Tests how TargetHandler resolves the four anchors for a battle with two of our Pokémon. T_p
 * averages our live sendouts, or follows the acting Pokémon alone. T_e is the enemy. T_mid lies
 * between the two. T_field is captured once. It also tests the fallback from dead sendouts to
 * cached positions. Every anchor sits one block above its entity's feet.
 */
package com.example.pixelmoncinematiccam.camera.target;

import static com.example.pixelmoncinematiccam.Host.assertNear;

import com.example.pixelmoncinematiccam.Host;
import com.example.pixelmoncinematiccam.camera.BattlePhase;
import com.pixelmonmod.pixelmon.client.gui.battles.PixelmonClientData;
import com.pixelmonmod.pixelmon.entities.pixelmon.PixelmonEntity;

import java.util.UUID;

import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TargetHandlerTest {

    private final TargetHandler handler = new TargetHandler();
    private PixelmonEntity ourEntity;
    private PixelmonEntity allyEntity;

    /** Our Pokémon at (0, 64, 0) with an ally at (2, 64, 0); theirs at (0, 64, 8). */
    @BeforeEach
    void battleWithAnAlly() {
        Host.newBattle();
        UUID ally = UUID.randomUUID();
        Host.battle.displayedAllyPokemon = new PixelmonClientData[] {new PixelmonClientData(ally)};
        allyEntity = Host.pokemonAt(2, 64, 0);
        Host.battle.entities.put(ally, allyEntity);
        ourEntity = Host.battle.getEntity(Host.ours);
        // Called once the ally is in place, before the first update, to start a new battle.
        handler.onBattleStart();
    }

    @Test
    void resolvesTheFourAnchorsFromSendoutsAndTheActingPokemon() {
        handler.update(Host.battle, BattlePhase.IDLE, null);
        // Average of ours at x 0 and the ally at x 2, plus one block up: (1, 65, 0).
        assertNear(new Vec3(1, 65, 0), handler.getPlayerTarget().get(), 1e-9);
        assertNear(Host.T_E, handler.getEnemyTarget().get(), 1e-9);
        // Halfway between (1, 65, 0) and (0, 65, 8) is (0.5, 65, 4). The field anchor starts at
        // the same point.
        assertNear(new Vec3(0.5, 65, 4), handler.getMidTarget().get(), 1e-9);
        assertNear(new Vec3(0.5, 65, 4), handler.getFieldTarget().get(), 1e-9);

        // While our Pokémon acts, T_p follows its entity alone.
        handler.update(Host.battle, BattlePhase.ACTION_EXECUTION, Host.ours);
        ourEntity.setPos(0, 64, 1);
        // The entity is moved after the update, yet T_p follows it, so the anchor reads the entity
        // live rather than a snapshot.
        assertNear(new Vec3(0, 65, 1), handler.getPlayerTarget().get(), 1e-9);
    }

    @Test
    void fallsBackToAliveSendoutsThenToCachedPositionsAndCapturesTheFieldOnce() {
        handler.update(Host.battle, BattlePhase.IDLE, null);

        ourEntity.kill();
        handler.update(Host.battle, BattlePhase.ACTION_EXECUTION, Host.ours);
        // With the acting Pokémon dead, T_p falls back to the live sendouts, which leaves only the
        // ally at (2, 65, 0).
        assertNear(new Vec3(2, 65, 0), handler.getPlayerTarget().get(), 1e-9);

        allyEntity.kill();
        Host.battle.getEntity(Host.theirs).kill();
        handler.update(Host.battle, BattlePhase.IDLE, null);
        assertNear(new Vec3(2, 65, 0), handler.getPlayerTarget().get(), 1e-9);
        // With every sendout dead, both anchors keep their last cached positions.
        assertNear(Host.T_E, handler.getEnemyTarget().get(), 1e-9);

        Host.battle.entities.put(Host.theirs, Host.pokemonAt(0, 64, 16));
        handler.update(Host.battle, BattlePhase.IDLE, null);
        // T_e is now (0, 65, 16), so T_mid is halfway from (2, 65, 0): (1, 65, 8).
        assertNear(new Vec3(1, 65, 8), handler.getMidTarget().get(), 1e-9);
        // T_field keeps its first capture, (0.5, 65, 4), although T_mid moved.
        assertNear(new Vec3(0.5, 65, 4), handler.getFieldTarget().get(), 1e-9);
    }
}
