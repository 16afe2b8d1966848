/*
 * Checks that constructing the mod through Host wires it into the loader and the game buses. There
 * should be exactly one client config file backed by CameraConfig.SPEC, a client tick listener
 * that installs the cinematic camera movement, an FOV listener, and a listener on the Pokémon
 * mod's bus that sends one payload to a battle participant.
 */
package com.example.pixelmoncinematiccam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.example.pixelmoncinematiccam.camera.CinematicCameraMovement;
import com.example.pixelmoncinematiccam.config.CameraConfig;
import com.pixelmonmod.pixelmon.Pixelmon;
import com.pixelmonmod.pixelmon.api.events.battles.AttackEvent;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.battles.controller.BattleController;
import com.pixelmonmod.pixelmon.battles.controller.participants.BattleParticipant;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;

class LoadTest {

    @Test
    void theLoadedModRegistersItsConfigAndListensOnEveryBus() {
        Host.newBattle();

        // List.of equality means exactly one config, of type CLIENT, with this exact file name.
        assertEquals(List.of(new ModConfig(ModConfig.Type.CLIENT, CameraConfig.SPEC,
                "pixelmoncinematiccam-camera-client.toml")), Host.CONTAINER.configs);

        // The controller's tick listener takes over the camera, and the FOV listener applies its FOV.
        Host.tick(1);
        assertInstanceOf(CinematicCameraMovement.class, Host.camera.getMovement());
        // 70 is the default camera.default_fov. The idle shot replaces the frame's own 30 with it.
        assertEquals(70.0, NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(30.0)).getFOV(), 1e-6);

        // A server event on the Pokémon mod's bus reaches the player through the registered payload.
        ServerPlayer player = new ServerPlayer();
        // This battle is never put in BattleRegistry, yet the payload still has to arrive.
        BattleController battle = new BattleController();
        battle.participants.add(new BattleParticipant(player));
        Pixelmon.EVENT_BUS.post(new AttackEvent.Damage(battle, new Pokemon(Host.theirs, 120), 30));
        // One damage event must yield exactly one payload to the single participant.
        assertEquals(1, player.received.size());
    }
}
