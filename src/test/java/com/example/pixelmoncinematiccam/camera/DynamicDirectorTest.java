/*
 * Tests DynamicDirector, which picks a battle phase each tick and turns it into a camera pose. The
 * tests use TargetHandler anchors and a Host battle, and show how it orbits while idle and cuts
 * between shots, how attack animations become sweeps between the two sides, which battle modes map
 * to which phases, and how long shots are held. They also show the order of precedence among
 * battle end, impacts, transform flags and mode, and the pitch framing. Most tests set the minimum
 * hold to 0 so that a change shows on the next update.
 */
package com.example.pixelmoncinematiccam.camera;

import static com.example.pixelmoncinematiccam.Host.assertNear;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.example.pixelmoncinematiccam.Host;
import com.example.pixelmoncinematiccam.camera.target.TargetHandler;
import com.example.pixelmoncinematiccam.config.CameraConfig;
import com.pixelmonmod.pixelmon.api.battles.BattleMode;
import com.pixelmonmod.pixelmon.client.gui.battles.animation.ClientBattleAnimationFactory;
import com.pixelmonmod.pixelmon.client.gui.battles.animation.type.SwitchAnimation;
import com.pixelmonmod.pixelmon.entities.pixelmon.PixelmonEntity;

import java.util.EnumSet;
import java.util.Map;

import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DynamicDirectorTest {

    private final TargetHandler targetHandler = new TargetHandler();
    /**
     * Director and handler share one TargetHandler, so the director reads the anchors this handler
     * resolved.
     */
    private final DynamicDirector director = new DynamicDirector(targetHandler);

    @BeforeEach
    void newBattle() {
        Host.newBattle();
    }

    /** Runs the director on its own, in the order the controller runs it. */
    private void update(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // The handler runs first, using the phase and actor the director chose on the previous
            // update, so the director sees anchors resolved for this tick.
            targetHandler.update(Host.battle, director.getCurrentPhase(), director.getCurrentActingPokemonUuid());
            director.update(Host.battle);
        }
    }

    private static Vec3 orbit(Vec3 center, double radius, double altitude, double degrees) {
        double angle = Math.toRadians(degrees);
        // A point on a horizontal circle around center, measured from +X toward +Z, raised by
        // altitude.
        return new Vec3(center.x + radius * Math.cos(angle), center.y + altitude, center.z + radius * Math.sin(angle));
    }

    @Test
    void idleOrbitsTheMiddleThenCutsToThePlayerShot() {
        // A weight of 1.0 puts the camera exactly on each target pose with no smoothing lag, so
        // exact positions can be asserted.
        CameraConfig.SMOOTHING_WEIGHT.set(1.0);
        // 3 seconds is 60 ticks, the earliest idle cut allowed.
        CameraConfig.IDLE_CUT_INTERVAL_SEC.set(3.0);

        // 5 degrees a second is 0.25 a tick, from the second tick on.
        Host.tick(41);
        // After 41 ticks, 40 of them orbiting at 0.25° each, the angle is 10°.
        assertNear(orbit(Host.T_MID, 6, 3, 10), Host.cameraPos(), 1e-6);

        // The 60th tick cuts to the tighter, lower player shot, a third of a turn further on.
        Host.tick(19);
        // 59 orbit ticks give 14.75°, plus 120° for the cut, making 134.75° around T_P at radius
        // 3.6 and 1.5 up.
        assertNear(orbit(Host.T_P, 3.6, 1.5, 59 * 0.25 + 120), Host.cameraPos(), 1e-6);
    }

    @Test
    void commandSelectionFramesTheEnemyFromBehindThePlayer() {
        CameraConfig.MIN_SHOT_HOLD_TICKS.set(0);
        Host.battle.mode = BattleMode.CHOOSE_ATTACK;
        Host.tick(1);

        // 3 behind T_P (0, 65, 0) and 2 up. A yaw of 0 faces +Z toward the enemy.
        assertNear(new Vec3(0, 67, -3), Host.cameraPos(), 1e-6);
        assertEquals(0f, Host.camera.getYRot(), 1e-4);
        assertEquals(62.0, Host.fov(), 1e-6);
    }

    @Test
    void anAttackSweepsFromBehindTheAttackerPastTheDefenderAndANewActorChainsAnother() {
        CameraConfig.MIN_SHOT_HOLD_TICKS.set(0);
        // An "attack" animation on our Pokémon makes it the acting Pokémon and starts a sweep.
        ClientBattleAnimationFactory.startAnimation(Host.ours, "attack");
        Host.tick(1);
        assertNear(new Vec3(0, 67, -3), Host.cameraPos(), 0.05);

        Host.tick(11);
        // 12 ticks, the default strike duration, end 3 past T_E on z (8 + 3 = 11), 2 up, at the
        // action.fov_min of 55.
        assertNear(new Vec3(0, 67, 11), Host.cameraPos(), 1e-6);
        assertEquals(55.0, Host.fov(), 1e-6);

        ClientBattleAnimationFactory.endAnimations(Host.ours);
        ClientBattleAnimationFactory.startAnimation(Host.theirs, "attack");
        Host.tick(12);
        // With their Pokémon now attacking, the next sweep ends 3 past T_P on the far side, at (0,
        // 67, -3).
        assertNear(new Vec3(0, 67, -3), Host.cameraPos(), 1e-6);
    }

    @Test
    void battleModesMapOnlyToPhasesAModeCanShow() {
        EnumSet<BattlePhase> notFromModes = EnumSet.of(
                BattlePhase.ACTION_EXECUTION, BattlePhase.IMPACT_REACTION, BattlePhase.BATTLE_END);
        for (BattleMode mode : BattleMode.values()) {
            assertFalse(notFromModes.contains(BattlePhase.fromBattleMode(mode)), mode.name());
        }
        // MEGA_EVOLUTION maps to the transform phase, and USE_BAG shares command selection.
        Map.of(BattleMode.ENFORCED_SWITCH, BattlePhase.FAINT_SWITCH,
                BattleMode.ENFORCED_REVIVE, BattlePhase.REVIVE,
                BattleMode.MEGA_EVOLUTION, BattlePhase.TRANSFORM_SEQUENCE,
                BattleMode.MAIN_MENU, BattlePhase.IDLE,
                BattleMode.USE_BAG, BattlePhase.COMMAND_SELECTION,
                BattleMode.REPLACE_ATTACK_EXTERNAL, BattlePhase.TRANSITIONAL)
                .forEach((mode, phase) -> assertEquals(phase, BattlePhase.fromBattleMode(mode), mode.name()));
    }

    @Test
    void eachPhaseShotFramesItsSubject() {
        CameraConfig.MIN_SHOT_HOLD_TICKS.set(0);
        // ENFORCED_SWITCH is 4 past T_E and 4 up. ENFORCED_REVIVE is 2 past T_E at eye level, at
        // the impact FOV of 47. MEGA_EVOLUTION uses the behind-player pose at FOV 62.
        Map.of(BattleMode.ENFORCED_SWITCH, new CameraState(new Vec3(0, 69, 12), 0f, 0f, 70f),
                BattleMode.ENFORCED_REVIVE, new CameraState(new Vec3(0, 65, 10), 0f, 0f, 47f),
                BattleMode.MEGA_EVOLUTION, new CameraState(new Vec3(0, 67, -3), 0f, 0f, 62f))
                .forEach((mode, expected) -> {
                    // A fresh director per mode, so no hold or transition from the previous mode
                    // carries over.
                    DynamicDirector fresh = new DynamicDirector(targetHandler);
                    Host.battle.mode = mode;
                    targetHandler.update(Host.battle, BattlePhase.IDLE, null);
                    fresh.update(Host.battle);
                    CameraState state = fresh.getCurrentState(0f);
                    assertNear(expected.position(), state.position(), 1e-6);
                    assertEquals(expected.fov(), state.fov(), 1e-4);
                });
    }

    @Test
    void aShotIsHeldForTheMinimumBeforeTheNextPhase() {
        Host.battle.mode = BattleMode.CHOOSE_ATTACK;
        // With the default 60-tick hold, 60 updates keep the idle shot.
        update(60);
        assertEquals(BattlePhase.IDLE, director.getCurrentPhase());
        update(1);
        // The 61st update finally switches to COMMAND_SELECTION.
        assertEquals(BattlePhase.COMMAND_SELECTION, director.getCurrentPhase());
    }

    @Test
    void battleEndPreemptsARunningDollyAndTheHold() {
        CameraConfig.MIN_SHOT_HOLD_TICKS.set(0);
        Host.battle.mode = BattleMode.CHOOSE_ATTACK;
        update(1);
        // The hold is raised back to 60 after the command shot has started, so both the hold and
        // the running dolly stand in the way.
        CameraConfig.MIN_SHOT_HOLD_TICKS.set(60);
        Host.battle.battleEnded = true;
        update(1);
        // Battle end wins on the very next update, despite the hold and the running dolly.
        assertEquals(BattlePhase.BATTLE_END, director.getCurrentPhase());
    }

    @Test
    void theImpactHoldOutranksModeAndTransformFlags() {
        CameraConfig.MIN_SHOT_HOLD_TICKS.set(0);
        CameraConfig.RETURN_DOLLY_DURATION_TICKS.set(10);
        Host.battle.mode = BattleMode.CHOOSE_ATTACK;
        Host.battle.megaEvolving = true;
        // The impact is registered before any update, while CHOOSE_ATTACK and megaEvolving also
        // ask for phases.
        director.onImpact(ImpactType.NORMAL_HIT, Host.theirs);

        update(10);
        // For 10 updates the impact reaction outranks both the mode and the flag.
        assertEquals(BattlePhase.IMPACT_REACTION, director.getCurrentPhase());
        update(1);
        // Once that ends, megaEvolving's TRANSFORM_SEQUENCE outranks the CHOOSE_ATTACK mode.
        assertEquals(BattlePhase.TRANSFORM_SEQUENCE, director.getCurrentPhase());
    }

    @Test
    void aTransitionalModeFreezesTheSettledPose() {
        CameraConfig.MIN_SHOT_HOLD_TICKS.set(0);
        update(1);
        CameraState settled = director.getCurrentState(0f);
        Host.battle.mode = BattleMode.LEVEL_UP;
        update(20);
        assertEquals(BattlePhase.TRANSITIONAL, director.getCurrentPhase());
        // Under LEVEL_UP the pose must equal the settled one exactly, even after 20 updates.
        assertEquals(settled, director.getCurrentState(0f));
    }

    @Test
    void aSweepNeedsBothSidesAndANonSwitchAnimationAndIsRetriedUntilItCanBeBuilt() {
        CameraConfig.MIN_SHOT_HOLD_TICKS.set(0);
        PixelmonEntity enemy = Host.battle.entities.remove(Host.theirs);
        ClientBattleAnimationFactory.startAnimation(Host.ours, "attack");
        update(1);
        // Without the enemy entity the sweep cannot be built, so the phase stays IDLE.
        assertEquals(BattlePhase.IDLE, director.getCurrentPhase());

        Host.battle.entities.put(Host.theirs, enemy);
        ClientBattleAnimationFactory.endAnimations(Host.ours);
        ClientBattleAnimationFactory.startAnimation(Host.ours, new SwitchAnimation());
        update(1);
        // A SwitchAnimation does not count as an action, so there is still no sweep.
        assertEquals(BattlePhase.IDLE, director.getCurrentPhase());

        ClientBattleAnimationFactory.endAnimations(Host.ours);
        ClientBattleAnimationFactory.startAnimation(Host.ours, "attack");
        update(1);
        // Once both sides exist and an attack runs, the sweep is built and ACTION_EXECUTION
        // begins.
        assertEquals(BattlePhase.ACTION_EXECUTION, director.getCurrentPhase());
    }

    @Test
    void aZeroHudHeightTurnsTheFramingOffsetOff() {
        CameraConfig.MIN_SHOT_HOLD_TICKS.set(0);
        // A HUD height of 0 removes the extra pitch, leaving the plain angle to the enemy.
        CameraConfig.FRAMING_HUD_HEIGHT_GUI_UNITS.set(0.0);
        Host.battle.mode = BattleMode.CHOOSE_ATTACK;
        update(1);
        // From (0, 67, -3) the enemy's eyes at (0, 65, 8) are 2 down and 11 away.
        assertEquals(Math.toDegrees(Math.atan2(2, 11)), director.getCurrentState(0f).pitch(), 1e-4);
    }
}
