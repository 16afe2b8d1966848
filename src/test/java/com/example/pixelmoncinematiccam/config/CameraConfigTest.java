/*
 * Pins every CameraConfig value's dotted key, default and allowed range, and checks that turning
 * the master switch off leaves the camera, the FOV and impacts alone. expect() compares the joined
 * path, the default, and a Range built from the bounds. Null bounds stand for a value with no
 * range, as used for the booleans and the easing enum. The second test builds a Host battle, so it
 * depends on the harness's static state and on the config reset done by newBattle().
 */
package com.example.pixelmoncinematiccam.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.pixelmoncinematiccam.Host;
import com.example.pixelmoncinematiccam.camera.EasingFunction;
import com.pixelmonmod.pixelmon.Pixelmon;
import com.pixelmonmod.pixelmon.api.events.battles.AttackEvent;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;

import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.junit.jupiter.api.Test;

class CameraConfigTest {

    @Test
    void everyValueHasItsKeyDefaultAndRange() {
        // Booleans and the easing enum are expected to have no range at all.
        expect(CameraConfig.ENABLED, "general.enabled", true, null, null);
        expect(CameraConfig.SMOOTHING_WEIGHT, "camera.smoothing_weight", 0.12, 0.01, 1.0);
        expect(CameraConfig.DEFAULT_FOV, "camera.default_fov", 70.0, 30.0, 120.0);
        expect(CameraConfig.EASING_TYPE, "camera.easing_type", EasingFunction.EASE_IN_OUT_CUBIC, null, null);
        // A minimum of 0 is allowed, so a hold can be switched off entirely, as many director
        // tests do.
        expect(CameraConfig.MIN_SHOT_HOLD_TICKS, "camera.min_shot_hold_ticks", 60, 0, 200);
        // The lower bound of 10 is what the impact test uses as its shortest return dolly.
        expect(CameraConfig.RETURN_DOLLY_DURATION_TICKS, "camera.return_dolly_duration_ticks", 60, 10, 200);
        expect(CameraConfig.IDLE_ORBIT_SPEED, "idle.orbit_speed", 5.0, 0.5, 30.0);
        expect(CameraConfig.IDLE_ORBIT_RADIUS, "idle.orbit_radius", 6.0, 2.0, 20.0);
        expect(CameraConfig.IDLE_ALTITUDE_OFFSET, "idle.altitude_offset", 3.0, 0.0, 10.0);
        expect(CameraConfig.IDLE_CUT_INTERVAL_SEC, "idle.cut_interval_sec", 10.0, 3.0, 30.0);
        expect(CameraConfig.COMMAND_FOV, "command.fov", 62.0, 40.0, 80.0);
        expect(CameraConfig.ACTION_STRIKE_DURATION_TICKS, "action.strike_duration_ticks", 12, 5, 30);
        expect(CameraConfig.ACTION_FOV_MIN, "action.fov_min", 55.0, 30.0, 70.0);
        expect(CameraConfig.IMPACT_FOV_SPIKE, "impact.fov_spike", 47.0, 30.0, 60.0);
        expect(CameraConfig.IMPACT_FOV_SPIKE_DURATION_TICKS, "impact.fov_spike_duration_ticks", 3, 1, 10);
        expect(CameraConfig.IMPACT_CLOSE_RADIUS, "impact.close_radius", 2.0, 1.0, 5.0);
        expect(CameraConfig.IMPACT_REACTION_HOLD_TICKS, "impact.reaction_hold_ticks", 10, 3, 30);
        expect(CameraConfig.SHAKE_ENABLED, "shake.enabled", true, null, null);
        // A scale of 0 is allowed and 3.0 is the maximum; CameraShakeTest uses 2.0.
        expect(CameraConfig.SHAKE_INTENSITY_SCALE, "shake.intensity_scale", 1.0, 0.0, 3.0);
        expect(CameraConfig.SHAKE_NORMAL_HIT, "shake.normal_hit", 0.3, 0.0, 2.0);
        expect(CameraConfig.SHAKE_SUPER_EFFECTIVE, "shake.super_effective", 0.6, 0.0, 2.0);
        expect(CameraConfig.SHAKE_CRITICAL_HIT, "shake.critical_hit", 0.8, 0.0, 2.0);
        expect(CameraConfig.SHAKE_DOUBLE_WEAKNESS, "shake.double_weakness", 1.0, 0.0, 2.0);
        expect(CameraConfig.SHAKE_FAINT, "shake.faint", 0.5, 0.0, 2.0);
        expect(CameraConfig.SHAKE_STATUS, "shake.status", 0.15, 0.0, 1.0);
        expect(CameraConfig.SHAKE_MEGA_EVOLUTION, "shake.mega_evolution", 0.7, 0.0, 2.0);
        expect(CameraConfig.SHAKE_DECAY_RATE, "shake.decay_rate", 0.15, 0.01, 0.5);
        expect(CameraConfig.SHAKE_OSCILLATION_SPEED, "shake.oscillation_speed", 0.05, 0.01, 0.2);
        // 0 is in range and turns the pitch framing offset off entirely.
        expect(CameraConfig.FRAMING_HUD_HEIGHT_GUI_UNITS, "framing.hud_height_gui_units", 82.0, 0.0, 200.0);
        expect(CameraConfig.BATTLE_END_PULLBACK_RADIUS, "battle_end.pullback_radius", 12.0, 5.0, 30.0);
        expect(CameraConfig.BATTLE_END_ELEVATION, "battle_end.elevation", 8.0, 3.0, 20.0);
        expect(CameraConfig.BATTLE_END_FOV, "battle_end.fov", 90.0, 60.0, 120.0);
        // The minimum of 1 means the battle-end hold always lasts at least one tick.
        expect(CameraConfig.BATTLE_END_HOLD_TICKS, "battle_end.hold_ticks", 60, 1, 200);
        expect(CameraConfig.DEBUG_ANCHORS_VISIBLE, "debug.anchors_visible", false, null, null);
    }

    private static <T> void expect(ModConfigSpec.ConfigValue<T> value, String key, T defaultValue, T min, T max) {
        // The path segments joined with dots form the TOML key, section first.
        assertEquals(key, String.join(".", value.getPath()));
        assertEquals(defaultValue, value.getDefault(), key);
        // Relies on Range equality. A null min means getRange() must itself be null.
        assertEquals(min == null ? null : new ModConfigSpec.Range<>(min, max), value.getRange(), key);
    }

    @Test
    void theMasterSwitchOffLeavesCameraFovAndImpactsAlone() {
        Host.newBattle();
        Host.tick(1);
        // The pose the idle shot reached while the mod was still enabled.
        Vec3 idlePose = Host.cameraPos();

        CameraConfig.ENABLED.set(false);
        // Damage posted while disabled must not shake or re-pose the camera.
        Pixelmon.EVENT_BUS.post(new AttackEvent.Damage(Host.newServerBattle(), new Pokemon(Host.theirs, 120), 60));
        Host.tick(20);

        // A tolerance of 0.0 after 20 ticks: the camera must not move at all.
        Host.assertNear(idlePose, Host.cameraPos(), 0.0);
        // The frame's own FOV of 30 comes back unchanged.
        assertEquals(30.0, Host.fov());
    }
}
