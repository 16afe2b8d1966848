/*
 * Covers the building blocks of camera motion. It checks the eased curve's clamping and fixed
 * points, the rule that a transition needs a positive duration, and a sweep between two anchors,
 * including holding its end and a zero-length case. It also checks the Catmull-Rom spline,
 * evaluated directly and through precomputed coefficients.
 */
package com.example.pixelmoncinematiccam.camera;

import static com.example.pixelmoncinematiccam.Host.assertNear;
import static com.example.pixelmoncinematiccam.camera.EasingFunction.EASE_IN_OUT_CUBIC;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class CameraTransitionTest {

    private static final Vec3 ATTACKER = new Vec3(0, 67, -3);
    /**
     * The endpoints differ on x as well as z, so the sweep is checked off a single axis.
     */
    private static final Vec3 DEFENDER = new Vec3(4, 67, 11);

    @Test
    void easingClampsItsInputAndKeepsEndpointsAndMidpoint() {
        assertEquals(0.0, EASE_IN_OUT_CUBIC.applyClamped(-0.5));
        assertEquals(1.0, EASE_IN_OUT_CUBIC.applyClamped(1.5));
        assertEquals(0.0, EASE_IN_OUT_CUBIC.applyClamped(0.0));
        assertEquals(1.0, EASE_IN_OUT_CUBIC.applyClamped(1.0));
        assertEquals(0.5, EASE_IN_OUT_CUBIC.applyClamped(0.5), 1e-12);
        // Ease-in-out: below the straight line early on and above it near the end.
        assertTrue(EASE_IN_OUT_CUBIC.applyClamped(0.1) < 0.1 && EASE_IN_OUT_CUBIC.applyClamped(0.9) > 0.9);
    }

    @Test
    void aTransitionNeedsAPositiveDuration() {
        CameraState state = new CameraState(ATTACKER, 0f, 0f, 70f);
        // A duration of 0 is rejected with IllegalArgumentException rather than producing a
        // transition.
        assertThrows(IllegalArgumentException.class, () -> CameraTransition.dollyTo(state, state, 0, EASE_IN_OUT_CUBIC));
    }

    @Test
    void aSweepRunsFromAttackerToDefenderAndHoldsItsEndAfterCompleting() {
        CameraTransition sweep = CameraTransition.sweepBehindTargets(
                ATTACKER, DEFENDER, 0f, 10f, 90f, 20f, 70f, 55f, 12, EASE_IN_OUT_CUBIC);
        assertNear(ATTACKER, sweep.interpolate(0f).position(), 1e-4);

        // 15 ticks run past the 12-tick duration, so the sweep must clamp at its end instead of
        // overshooting.
        for (int i = 0; i < 15; i++) {
            sweep.tick();
        }
        assertTrue(sweep.isComplete());
        // A partial tick of 0.5 after completion still yields the exact end state.
        CameraState end = sweep.interpolate(0.5f);
        assertNear(DEFENDER, end.position(), 1e-4);
        assertEquals(new CameraState(end.position(), 90f, 20f, 55f), end);
    }

    @Test
    void coincidentAnchorsKeepTheSweepOnTheAttacker() {
        CameraTransition sweep = CameraTransition.sweepBehindTargets(
                ATTACKER, ATTACKER, 0f, 0f, 0f, 0f, 70f, 55f, 4, EASE_IN_OUT_CUBIC);
        sweep.tick();
        assertNear(ATTACKER, sweep.interpolate(0.5f).position(), 1e-9);
    }

    @Test
    void theSplinePassesThroughItsMiddlePoints() {
        Vec3 p0 = new Vec3(-4, 60, 1);
        Vec3 p1 = new Vec3(0, 62, 0);
        Vec3 p2 = new Vec3(3, 61, 5);
        Vec3 p3 = new Vec3(9, 64, 4);
        PathInterpEngine.SplineCoefficients spline = PathInterpEngine.SplineCoefficients.of(p0, p1, p2, p3);

        assertNear(p1, PathInterpEngine.catmullRom(p0, p1, p2, p3, 0.0), 1e-5);
        // At t = 0 and t = 1 the curve passes through the inner points p1 and p2; p0 and p3 only
        // shape the curve between them.
        assertNear(p2, PathInterpEngine.catmullRom(p0, p1, p2, p3, 1.0), 1e-5);
        assertNear(p1, spline.sample(0.0), 1e-9);
        assertNear(p2, spline.sample(1.0), 1e-9);
        // At an interior t, the precomputed coefficients must agree with direct evaluation within
        // 1e-4.
        assertNear(PathInterpEngine.catmullRom(p0, p1, p2, p3, 0.3), spline.sample(0.3), 1e-4);
    }
}
