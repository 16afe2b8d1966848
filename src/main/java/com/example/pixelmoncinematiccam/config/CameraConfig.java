/*
 * Defines the client camera settings as one NeoForge config spec and exposes each setting through
 * a public static handle. The static initializer runs one ModConfigSpec.Builder through ten
 * sections in a fixed order: general, camera, idle, command, action, impact, shake, framing,
 * battle_end and debug. Each section is opened with push and closed with pop, so a key's full path
 * is its section name plus its key. SPEC is built last, and register binds it to the named TOML
 * file as a client config.
 */
package com.example.pixelmoncinematiccam.config;

import com.example.pixelmoncinematiccam.camera.EasingFunction;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Client-side camera tuning, registered as a NeoForge client config.
 */
public final class CameraConfig {

    /**
     * The single file that holds every section defined in the static block, passed to
     * registerConfig as the on-disk name.
     */
    public static final String FILE_NAME = "pixelmoncinematiccam-camera-client.toml";
    /**
     * Assigned on the last line of the static block, so it covers every value defined before it; a
     * value defined after build would not be part of this spec.
     */
    public static final ModConfigSpec SPEC;

    /**
     * Lives under general, so its path is general.enabled and it never collides with the shake
     * section's own enabled key.
     */
    public static final ModConfigSpec.BooleanValue ENABLED;

    // --- Camera ---
    public static final ModConfigSpec.DoubleValue SMOOTHING_WEIGHT;
    /**
     * Default 70 degrees is the widest of the default phase FOVs below battle end: command 62,
     * strike 55, impact 47, battle end 90.
     */
    public static final ModConfigSpec.DoubleValue DEFAULT_FOV;
    public static final ModConfigSpec.EnumValue<EasingFunction> EASING_TYPE;
    /**
     * Capped at 200 ticks, which is 10 seconds at the 20 ticks per second implied by its
     * 60-ticks-equals-3-seconds note.
     */
    public static final ModConfigSpec.IntValue MIN_SHOT_HOLD_TICKS;
    public static final ModConfigSpec.IntValue RETURN_DOLLY_DURATION_TICKS;

    // --- Idle ---
    public static final ModConfigSpec.DoubleValue IDLE_ORBIT_SPEED;
    /**
     * Radius allowed from 2 to 20 blocks, default 6.
     */
    public static final ModConfigSpec.DoubleValue IDLE_ORBIT_RADIUS;
    public static final ModConfigSpec.DoubleValue IDLE_ALTITUDE_OFFSET;
    /**
     * Accepts 3 to 30 seconds; with the default 10 and the default orbit speed of 5 degrees per
     * second, the orbit turns 50 degrees between cuts.
     */
    public static final ModConfigSpec.DoubleValue IDLE_CUT_INTERVAL_SEC;

    // --- Command ---
    public static final ModConfigSpec.DoubleValue COMMAND_FOV;

    // --- Action ---
    public static final ModConfigSpec.IntValue ACTION_STRIKE_DURATION_TICKS;
    /**
     * Range 30 to 70 degrees, so it can never be set wider than the 120-degree ceiling of the
     * default FOV.
     */
    public static final ModConfigSpec.DoubleValue ACTION_FOV_MIN;

    // --- Impact ---
    public static final ModConfigSpec.DoubleValue IMPACT_FOV_SPIKE;
    public static final ModConfigSpec.IntValue IMPACT_FOV_SPIKE_DURATION_TICKS;
    /**
     * Distance kept from the defender, limited to 1 to 5 blocks.
     */
    public static final ModConfigSpec.DoubleValue IMPACT_CLOSE_RADIUS;
    public static final ModConfigSpec.IntValue IMPACT_REACTION_HOLD_TICKS;

    // --- Shake ---
    public static final ModConfigSpec.BooleanValue SHAKE_ENABLED;
    public static final ModConfigSpec.DoubleValue SHAKE_INTENSITY_SCALE;
    public static final ModConfigSpec.DoubleValue SHAKE_NORMAL_HIT;
    public static final ModConfigSpec.DoubleValue SHAKE_SUPER_EFFECTIVE;
    public static final ModConfigSpec.DoubleValue SHAKE_CRITICAL_HIT;
    public static final ModConfigSpec.DoubleValue SHAKE_DOUBLE_WEAKNESS;
    public static final ModConfigSpec.DoubleValue SHAKE_FAINT;
    public static final ModConfigSpec.DoubleValue SHAKE_STATUS;
    public static final ModConfigSpec.DoubleValue SHAKE_MEGA_EVOLUTION;
    public static final ModConfigSpec.DoubleValue SHAKE_DECAY_RATE;
    public static final ModConfigSpec.DoubleValue SHAKE_OSCILLATION_SPEED;

    // --- Framing ---
    public static final ModConfigSpec.DoubleValue FRAMING_HUD_HEIGHT_GUI_UNITS;

    // --- Battle end ---
    public static final ModConfigSpec.DoubleValue BATTLE_END_PULLBACK_RADIUS;
    public static final ModConfigSpec.DoubleValue BATTLE_END_ELEVATION;
    public static final ModConfigSpec.DoubleValue BATTLE_END_FOV;
    public static final ModConfigSpec.IntValue BATTLE_END_HOLD_TICKS;

    // --- Debug ---
    public static final ModConfigSpec.BooleanValue DEBUG_ANCHORS_VISIBLE;

    private CameraConfig() {
    }

    static {
        // One builder serves every section; each push is matched by a pop before the next push,
        // otherwise later keys would nest inside the previous section's path.
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        builder.push("general");
        ENABLED = builder
                .comment("Master toggle. When false, Pixelmon's vanilla PlayerControlledMovement is used untouched.")
                .define("enabled", true);
        builder.pop();

        builder.push("camera");
        SMOOTHING_WEIGHT = builder
                .comment("Look-angle follow speed. Higher = snappier.")
                .defineInRange("smoothing_weight", 0.12D, 0.01D, 1.0D);
        DEFAULT_FOV = builder
                .comment("Default FOV (degrees) when no phase-specific override is active.")
                .defineInRange("default_fov", 70.0D, 30.0D, 120.0D);
        EASING_TYPE = builder
                .comment("Default easing curve for camera transitions.")
                .defineEnum("easing_type", EasingFunction.EASE_IN_OUT_CUBIC);
        MIN_SHOT_HOLD_TICKS = builder
                .comment("Minimum ticks the camera holds a shot before it may be re-cut to a different angle (battle end excepted). 60 ticks = 3 seconds. 0 restores instant cutting.")
                .defineInRange("min_shot_hold_ticks", 60, 0, 200);
        RETURN_DOLLY_DURATION_TICKS = builder
                .comment("Ticks for every camera reframe glide: into the command/swap shot, into the impact close-up, and back out to idle/wide framing (60 = 3 seconds, ease in-out). Longer = gentler.")
                .defineInRange("return_dolly_duration_ticks", 60, 10, 200);
        builder.pop();

        builder.push("idle");
        IDLE_ORBIT_SPEED = builder
                .comment("Degrees per second for the idle orbital pan.")
                .defineInRange("orbit_speed", 5.0D, 0.5D, 30.0D);
        IDLE_ORBIT_RADIUS = builder
                .comment("Blocks radius from T_mid in idle state.")
                .defineInRange("orbit_radius", 6.0D, 2.0D, 20.0D);
        IDLE_ALTITUDE_OFFSET = builder
                .comment("Blocks above T_mid in idle state.")
                .defineInRange("altitude_offset", 3.0D, 0.0D, 10.0D);
        IDLE_CUT_INTERVAL_SEC = builder
                .comment("Seconds between two-shot cuts in idle.")
                .defineInRange("cut_interval_sec", 10.0D, 3.0D, 30.0D);
        builder.pop();

        builder.push("command");
        COMMAND_FOV = builder
                .comment("FOV (degrees) during command selection.")
                .defineInRange("fov", 62.0D, 40.0D, 80.0D);
        builder.pop();

        builder.push("action");
        // At 20 ticks per second, the allowed 5 to 30 ticks span 0.25 to 1.5 seconds.
        ACTION_STRIKE_DURATION_TICKS = builder
                .comment("Ticks for the action-execution strike sweep (default: 12 ticks = 0.6s).")
                .defineInRange("strike_duration_ticks", 12, 5, 30);
        ACTION_FOV_MIN = builder
                .comment("FOV (degrees) during the strike.")
                .defineInRange("fov_min", 55.0D, 30.0D, 70.0D);
        builder.pop();

        builder.push("impact");
        IMPACT_FOV_SPIKE = builder
                .comment("FOV (degrees) during impact zoom.")
                .defineInRange("fov_spike", 47.0D, 30.0D, 60.0D);
        IMPACT_FOV_SPIKE_DURATION_TICKS = builder
                .comment("Ticks for the FOV spike to hold before settling back (default: 3 ticks = 0.15s).")
                .defineInRange("fov_spike_duration_ticks", 3, 1, 10);
        IMPACT_CLOSE_RADIUS = builder
                .comment("Blocks from the defender during the impact close-up.")
                .defineInRange("close_radius", 2.0D, 1.0D, 5.0D);
        IMPACT_REACTION_HOLD_TICKS = builder
                .comment("Ticks the impact-reaction overlay holds before the underlying phase resumes (default: 10 ticks = 0.5s).")
                .defineInRange("reaction_hold_ticks", 10, 3, 30);
        builder.pop();

        builder.push("shake");
        SHAKE_ENABLED = builder
                .comment("Enable Perlin-style camera shake.")
                .define("enabled", true);
        SHAKE_INTENSITY_SCALE = builder
                .comment("Global multiplier applied to every shake intensity below.")
                .defineInRange("intensity_scale", 1.0D, 0.0D, 3.0D);
        // Per-event intensities have no comments of their own; each ranges from 0 to 2 except
        // status, which is capped at 1. For example, with intensity_scale 1.5 a critical hit of
        // 0.8 becomes 1.2.
        SHAKE_NORMAL_HIT = builder.defineInRange("normal_hit", 0.3D, 0.0D, 2.0D);
        SHAKE_SUPER_EFFECTIVE = builder.defineInRange("super_effective", 0.6D, 0.0D, 2.0D);
        SHAKE_CRITICAL_HIT = builder.defineInRange("critical_hit", 0.8D, 0.0D, 2.0D);
        SHAKE_DOUBLE_WEAKNESS = builder.defineInRange("double_weakness", 1.0D, 0.0D, 2.0D);
        SHAKE_FAINT = builder.defineInRange("faint", 0.5D, 0.0D, 2.0D);
        SHAKE_STATUS = builder.defineInRange("status", 0.15D, 0.0D, 1.0D);
        SHAKE_MEGA_EVOLUTION = builder.defineInRange("mega_evolution", 0.7D, 0.0D, 2.0D);
        SHAKE_DECAY_RATE = builder
                .comment("Per-tick exponential decay factor for shake intensity.")
                .defineInRange("decay_rate", 0.15D, 0.01D, 0.5D);
        SHAKE_OSCILLATION_SPEED = builder
                .comment("Time increment rate for the shake noise sampling.")
                .defineInRange("oscillation_speed", 0.05D, 0.01D, 0.2D);
        builder.pop();

        builder.push("framing");
        FRAMING_HUD_HEIGHT_GUI_UNITS = builder
                .comment("Height (GUI-scaled units) of Pixelmon's bottom battle HUD; the camera lifts its framing so the subject is centered in the space above it. 0 disables. Default 82 measured from Pixelmon 9.3.16's BattleScreen.renderBackground().")
                .defineInRange("hud_height_gui_units", 82.0D, 0.0D, 200.0D);
        builder.pop();

        builder.push("battle_end");
        // Battle-end values have no comments; the pullback radius runs from 5 to 30 blocks, with a
        // default of 12.
        BATTLE_END_PULLBACK_RADIUS = builder.defineInRange("pullback_radius", 12.0D, 5.0D, 30.0D);
        BATTLE_END_ELEVATION = builder.defineInRange("elevation", 8.0D, 3.0D, 20.0D);
        // The default 90 degrees is wider than any other default FOV in this config, giving a wide
        // closing shot.
        BATTLE_END_FOV = builder.defineInRange("fov", 90.0D, 60.0D, 120.0D);
        BATTLE_END_HOLD_TICKS = builder
                .comment("Ticks to hold the battle-end framing before the camera entity is allowed to be removed.")
                .defineInRange("hold_ticks", 60, 1, 200);
        builder.pop();

        builder.push("debug");
        DEBUG_ANCHORS_VISIBLE = builder
                .comment("Draws particles at T_p/T_e/T_mid/T_field each tick.")
                .define("anchors_visible", false);
        builder.pop();

        SPEC = builder.build();
    }

    public static void register(ModContainer container) {
        // The CLIENT type keeps the file and its values on the client side.
        container.registerConfig(ModConfig.Type.CLIENT, SPEC, FILE_NAME);
    }
}
