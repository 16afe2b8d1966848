/*
 * Holds a decaying camera shake. trigger sets the amplitude from a per-impact config strength
 * times a global scale. tick advances an oscillation clock and eases the amplitude toward zero.
 * getShakeOffset turns the amplitude and clock into a small position offset. The speed and decay
 * settings are per-call rates, so tick is meant to run once per game tick.
 */
package com.example.pixelmoncinematiccam.camera;

import com.example.pixelmoncinematiccam.config.CameraConfig;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public final class CameraShake {

    private float intensity = 0.0f;
    /** Largest triggered intensity since the shake last settled; reset once {@link #intensity} fades out. */
    private float maxIntensity = 0.0f;
    /**
     * Oscillation phase clock. It advances by the configured speed on every tick and is never
     * reset, so the shake pattern keeps moving between impacts.
     */
    private double timeOffset = 0.0;


    public void trigger(ImpactType type) {
        if (!CameraConfig.SHAKE_ENABLED.getAsBoolean()) return;

        float base  = baseIntensityFor(type);
        float scale = (float) CameraConfig.SHAKE_INTENSITY_SCALE.getAsDouble();
        float scaled = base * scale;

        // Only allow growth: a weaker impact restarts the shake at the strongest recent level.
        maxIntensity = Math.max(maxIntensity, scaled);
        intensity    = maxIntensity;
    }

    public void tick() {
        timeOffset += CameraConfig.SHAKE_OSCILLATION_SPEED.getAsDouble();

        float decay = (float) CameraConfig.SHAKE_DECAY_RATE.getAsDouble();
        // Mth.lerp(decay, x, 0) equals x*(1-decay). With decay 0.2, intensity 1.0 goes to 0.8,
        // then to 0.64. A decay of 0 never fades, and a decay of 1 clears the shake in one tick.
        intensity = Mth.lerp(decay, intensity, 0.0f);

        // The exponential fade never reaches zero by itself, so it is snapped to zero here.
        // Clearing maxIntensity lets the next trigger start from its own strength.
        if (intensity < 0.001f) {
            intensity    = 0.0f;
            maxIntensity = 0.0f;
        }
    }

    public Vec3 getShakeOffset(float partialTicks) {
        if (intensity < 0.001f) return Vec3.ZERO;

        // partialTicks moves the phase forward between ticks, so the shake still moves at frame
        // rate.
        double t = timeOffset + partialTicks * CameraConfig.SHAKE_OSCILLATION_SPEED.getAsDouble();

        // Each sin/cos product stays within [-1, 1].
        double offX =  Math.sin(t * 13.7 + 1.2) * Math.cos(t * 9.3  + 0.7);
        double offY =  Math.cos(t * 11.1 + 2.5) * Math.cos(t * 8.7  + 3.1);
        double offZ =  Math.sin(t * 10.3 + 0.9) * Math.cos(t * 12.1 + 2.3);

        
        // With intensity 1.0 the offset is at most 0.15 on X and Z and 0.075 on Y.
        float scale = intensity * 0.15f;

        // Halve the vertical component.
        return new Vec3(offX * scale, offY * scale * 0.5, offZ * scale);
    }

    public float getIntensity() { return intensity; }

    /**
     * The switch has no default, so every ImpactType needs its own config entry here.
     */
    private static float baseIntensityFor(ImpactType type) {
        return switch (type) {
            case NORMAL_HIT      -> (float) CameraConfig.SHAKE_NORMAL_HIT.getAsDouble();
            case SUPER_EFFECTIVE -> (float) CameraConfig.SHAKE_SUPER_EFFECTIVE.getAsDouble();
            case CRITICAL_HIT    -> (float) CameraConfig.SHAKE_CRITICAL_HIT.getAsDouble();
            case DOUBLE_WEAKNESS -> (float) CameraConfig.SHAKE_DOUBLE_WEAKNESS.getAsDouble();
            case FAINT           -> (float) CameraConfig.SHAKE_FAINT.getAsDouble();
            case STATUS_APPLIED  -> (float) CameraConfig.SHAKE_STATUS.getAsDouble();
            case TRANSFORM       -> (float) CameraConfig.SHAKE_MEGA_EVOLUTION.getAsDouble();
        };
    }
}
