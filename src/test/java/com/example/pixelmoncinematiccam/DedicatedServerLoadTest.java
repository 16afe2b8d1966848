package com.example.pixelmoncinematiccam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.pixelmonmod.pixelmon.Pixelmon;
import com.pixelmonmod.pixelmon.api.events.battles.AttackEvent;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;

import org.junit.jupiter.api.Test;

/** Runs in a JVM of its own (see the surefire settings), so the mod is loaded here as a server. */
class DedicatedServerLoadTest {

    @Test
    void onADedicatedServerTheModSendsImpactsAndLeavesTheClientEventsAlone() {
        FMLEnvironment.dist = Dist.DEDICATED_SERVER;
        Host.newBattle();
        Host.tick(1);
        assertNull(Host.camera.getMovement());
        assertEquals(30.0, Host.fov());

        Pixelmon.EVENT_BUS.post(new AttackEvent.Damage(Host.newServerBattle(), new Pokemon(Host.theirs, 120), 30));
        assertEquals(1, Host.player.received.size());
    }
}
