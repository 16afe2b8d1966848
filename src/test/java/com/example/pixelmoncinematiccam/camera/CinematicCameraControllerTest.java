/*
 * Drives the whole controller through Host ticks. It checks how the controller takes over and
 * re-poses the battle camera, how it pulls back after a battle ends and how long it defers
 * removal, when it replaces the FOV, and the debug anchor particles. Each test starts from a fresh
 * battle whose first tick installs the cinematic movement.
 */
package com.example.pixelmoncinematiccam.camera;

import static com.example.pixelmoncinematiccam.Host.assertNear;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.pixelmoncinematiccam.Host;
import com.example.pixelmoncinematiccam.config.CameraConfig;
import com.pixelmonmod.pixelmon.api.battles.BattleMode;
import com.pixelmonmod.pixelmon.client.ClientProxy;
import com.pixelmonmod.pixelmon.client.camera.CameraEntity;
import com.pixelmonmod.pixelmon.client.camera.CameraMode;
import com.pixelmonmod.pixelmon.client.camera.movement.CameraMovement;
import com.pixelmonmod.pixelmon.client.gui.battles.ClientBattleManager;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CinematicCameraControllerTest {

    @BeforeEach
    void newBattle() {
        Host.newBattle();
    }

    @Test
    void takesOverTheBattleCameraAndPosesItFromTheDirector() {
        Host.tick(1);
        CinematicCameraMovement movement = assertInstanceOf(CinematicCameraMovement.class, Host.camera.getMovement());
        // The camera target is the player's eye at (0, 64 + 1.62, -4), not a battle anchor.
        assertNear(new Vec3(0, 65.62, -4), Host.camera.getCameraTarget().get(), 1e-9);

        // The first idle shot: 6 blocks out along +X from T_mid and 3 up, looking back along -X.
        assertNear(new Vec3(6, 68, 4), Host.cameraPos(), 1e-9);
        // A yaw of 90 looks back along -X toward T_MID.
        assertEquals(90f, Host.camera.getYRot(), 1e-4);
        assertEquals(90f, Host.camera.getYHeadRot(), 1e-4);
        // The pitch must be steeper than the plain angle to T_MID, atan2(3, 6) ≈ 26.6°. With the
        // HUD height set to 0 the director gives exactly the plain angle, so the framing offset
        // accounts for the extra.
        assertTrue(Host.camera.getXRot() > Math.toDegrees(Math.atan2(3, 6)));

        Host.battle.setCameraToPlayer();
        Host.tick(1);
        // Pointing Pixelmon's camera back at the player does not make the controller install
        // another movement; the same instance stays.
        assertSame(movement, Host.camera.getMovement());

        // A battle camera respawned in the same battle gets a movement of its own and is posed.
        Host.camera.removeAfterChangingDimensions();
        Host.camera = ClientProxy.camera = new CameraEntity(CameraMode.Battle);
        Host.tick(1);
        assertNotSame(movement, Host.camera.getMovement());
        // A new CameraEntity in the same battle gets its own CinematicCameraMovement and returns
        // near the idle shot.
        assertNear(new Vec3(6, 68, 4), Host.cameraPos(), 0.1);
    }

    @Test
    void theBattleEndPullsBackOverTheFieldHoldsAndThenDropsTheBattle() {
        Host.tick(1);
        Host.battle.battleEnded = true;

        Host.tick(40);
        // Pullback over T_MID (0, 65, 4): elevation 8 gives y 73, and the pullback radius 12 along
        // +Z gives z 16.
        assertNear(new Vec3(0, 73, 16), Host.cameraPos(), 1e-6);
        Host.tick(19);
        // 40 + 19 = 59 ticks after the end, removal is still deferred and the FOV is the
        // battle_end.fov of 90.
        assertTrue(CinematicCameraController.shouldDeferRemoval());
        assertEquals(90.0, Host.fov(), 1e-6);
        Host.tick(1);
        // On the 60th tick, battle_end.hold_ticks, removal is released and the FOV falls back to
        // the frame's 30.
        assertFalse(CinematicCameraController.shouldDeferRemoval());
        assertEquals(30.0, Host.fov());

        // A battle that starts later elsewhere is framed afresh; the camera keeps its target.
        Minecraft.getInstance().player.setPos(20, 64, -4);
        ClientBattleManager next = new ClientBattleManager();
        next.displayedOurPokemon = Host.battle.displayedOurPokemon;
        next.displayedEnemyPokemon = Host.battle.displayedEnemyPokemon;
        next.entities.put(Host.ours, Host.pokemonAt(20, 64, 0));
        next.entities.put(Host.theirs, Host.pokemonAt(20, 64, 8));
        ClientProxy.battleManager = next;
        Host.tick(1);
        // The new T_MID is (20, 65, 4), so the idle shot sits at (26, 68, 4).
        assertNear(new Vec3(26, 68, 4), Host.cameraPos(), 1e-9);
        // The target stays at the old eye point even though the player moved to x = 20.
        assertNear(new Vec3(0, 65.62, -4), Host.camera.getCameraTarget().get(), 1e-9);
    }

    @Test
    void aBattleEndingBeforeAnyFieldAnchorDropsTheBattleAtOnce() {
        // With no entities, no anchor can be resolved when the battle ends.
        Host.battle.entities.clear();
        Host.tick(1);
        Host.battle.battleEnded = true;
        Host.tick(1);

        Host.battle.entities.put(Host.ours, Host.pokemonAt(0, 64, 0));
        Host.battle.entities.put(Host.theirs, Host.pokemonAt(0, 64, 8));
        Host.tick(1);
        // Entities appearing after the end do not revive the deferral; the battle was dropped at
        // once.
        assertFalse(CinematicCameraController.shouldDeferRemoval());
    }

    @Test
    void theFovIsReplacedOnlyWhileABattleRunsThroughTheCinematicBattleCamera() {
        // A hold of 0 lets CHOOSE_ATTACK cut straight to the command shot, whose FOV of 62 is
        // command.fov.
        CameraConfig.MIN_SHOT_HOLD_TICKS.set(0);
        Host.battle.mode = BattleMode.CHOOSE_ATTACK;
        Host.tick(1);
        assertEquals(62.0, Host.fov(), 1e-6);

        CameraEntity other = new CameraEntity(CameraMode.Battle);
        other.setMovement(Host.camera.getMovement());
        Minecraft.getInstance().setCameraEntity(other);
        // Another CameraEntity sharing the same movement does not get the FOV, because it is not
        // the entity the FOV is applied to.
        assertEquals(30.0, Host.fov());
        Minecraft.getInstance().setCameraEntity(Host.camera);

        Host.camera.setMovement(new CameraMovement(Minecraft.getInstance().level, Host.camera));
        // A plain CameraMovement on the battle camera leaves the FOV alone until the next tick
        // reinstalls the cinematic movement.
        assertEquals(30.0, Host.fov());
        Host.tick(1);
        assertEquals(62.0, Host.fov(), 1e-6);

        Host.battle.battleEnded = true;
        // Setting battleEnded alone, with no tick, already stops the FOV replacement.
        assertEquals(30.0, Host.fov());
    }

    @Test
    void debugAnchorsAddAParticleAtEachResolvedAnchorEachTickOnlyWhenOn() {
        Level level = Minecraft.getInstance().level;
        Host.tick(1);
        // Off by default, so a tick adds no particles.
        assertTrue(level.particles.isEmpty());

        CameraConfig.DEBUG_ANCHORS_VISIBLE.set(true);
        Host.tick(1);
        // One END_ROD particle per anchor, in the order T_p, T_e, T_mid, T_field. The last two
        // coincide because the field anchor is captured from the midpoint.
        assertEquals(List.of(new Level.Particle(ParticleTypes.END_ROD, Host.T_P),
                new Level.Particle(ParticleTypes.END_ROD, Host.T_E),
                new Level.Particle(ParticleTypes.END_ROD, Host.T_MID),
                new Level.Particle(ParticleTypes.END_ROD, Host.T_MID)), level.particles);
    }
}
