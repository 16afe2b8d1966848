/*
 * Tests CameraShake on its own. trigger() sets the intensity from an impact type scaled by config,
 * tick() decays it, and getShakeOffset() returns an offset bounded by the current intensity.
 */
package com.example.pixelmoncinematiccam.camera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.pixelmoncinematiccam.Host;
import com.example.pixelmoncinematiccam.config.CameraConfig;

import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CameraShakeTest {

    private final CameraShake shake = new CameraShake();

    /**
     * Each test changes config values, so they are restored after it to keep other tests on the
     * defaults.
     */
    @AfterEach
    void resetConfig() {
        Host.resetConfig();
    }

    @Test
    void scaledImpactsShakeTheCameraWithinBoundsAndDecay() {
        // FAINT defaults to 0.5. With a scale of 2.0 that gives 0.5 × 2.0 = 1.0, which the next
        // line expects.
        CameraConfig.SHAKE_INTENSITY_SCALE.set(2.0);
        shake.trigger(ImpactType.FAINT);
        assertEquals(1.0f, shake.getIntensity(), 1e-6);

        float intensity = shake.getIntensity();
        for (int tick = 0; tick < 40; tick++) {
            for (float partial = 0f; partial < 1f; partial += 0.25f) {
                Vec3 offset = shake.getShakeOffset(partial);
                // Horizontal offsets stay within 0.15 × intensity and vertical ones within half
                // that, checked at four partial-tick points per tick.
                assertTrue(Math.abs(offset.x) <= 0.15 * intensity && Math.abs(offset.z) <= 0.15 * intensity);
                assertTrue(Math.abs(offset.y) <= 0.075 * intensity);
            }
            shake.tick();
            // Each tick multiplies the intensity by 0.85, which is 1 minus the default decay rate
            // of 0.15. For example 1.0 becomes 0.85, then 0.7225.
            assertEquals(intensity * 0.85f, shake.getIntensity(), 1e-6);
            intensity = shake.getIntensity();
        }
    }

    @Test
    void aWeakerImpactRestartsAtTheStrongestUntilTheShakeSettles() {
        shake.trigger(ImpactType.DOUBLE_WEAKNESS);
        shake.tick();
        shake.trigger(ImpactType.NORMAL_HIT);
        // DOUBLE_WEAKNESS sets 1.0 and one tick decays it to 0.85. The weaker NORMAL_HIT does not
        // leave it there: the intensity goes back to 1.0.
        assertEquals(1.0f, shake.getIntensity(), 1e-6);

        for (int tick = 0; tick < 60; tick++) {
            shake.tick();
        }
        // 60 ticks of decay must end at exactly 0, not at a small leftover value, and the offset
        // must then be Vec3.ZERO.
        assertEquals(0f, shake.getIntensity());
        assertEquals(Vec3.ZERO, shake.getShakeOffset(0f));
        shake.trigger(ImpactType.NORMAL_HIT);
        // Once settled, a NORMAL_HIT gives its own 0.3 rather than the earlier peak.
        assertEquals(0.3f, shake.getIntensity(), 1e-6);

        CameraConfig.SHAKE_ENABLED.set(false);
        shake.trigger(ImpactType.DOUBLE_WEAKNESS);
        // With shake disabled, trigger leaves the current intensity unchanged instead of raising
        // or clearing it.
        assertEquals(0.3f, shake.getIntensity(), 1e-6);
    }
}
