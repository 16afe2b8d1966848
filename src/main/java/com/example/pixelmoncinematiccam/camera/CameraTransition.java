/*
 * Animates the camera between two poses over a fixed number of ticks. The owner calls tick once
 * per game tick and samples interpolate with the render partial tick. Progress is eased and
 * clamped, then drives either a straight line or, for sweepBehindTargets, a Catmull-Rom spline
 * built from precomputed segment coefficients. Yaw, pitch and FOV blend directly. isComplete
 * becomes true once elapsed ticks reach the duration.
 */
package com.example.pixelmoncinematiccam.camera;

import java.util.List;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public final class CameraTransition {

    private final Vec3          startPos;
    private final Vec3          endPos;
    private final float         startYaw;
    private final float         endYaw;
    private final float         startPitch;
    private final float         endPitch;
    private final float         startFov;
    private final float         endFov;
    private final int           durationTicks;
    private final EasingFunction easing;

    /** Non-null only when constructed via {@link #sweepBehindTargets}. */
    private final List<Vec3>                                    waypoints;
    /** Length {@code waypoints.size() - 3} when {@link #waypoints} is non-null, otherwise {@code null}. */
    private final PathInterpEngine.SplineCoefficients[]         segments;

    /**
     * This keeps counting past durationTicks if tick is called again. interpolate clamps progress
     * instead, so the pose stays at the end state.
     */
    private int elapsedTicks;

    private CameraTransition(
            Vec3 startPos, Vec3 endPos,
            float startYaw, float endYaw,
            float startPitch, float endPitch,
            float startFov, float endFov,
            int durationTicks, EasingFunction easing,
            List<Vec3> waypoints) {

        // A positive duration keeps interpolate from dividing by zero.
        if (durationTicks <= 0)
            throw new IllegalArgumentException("durationTicks must be positive, was " + durationTicks);

        this.startPos      = startPos;
        this.endPos        = endPos;
        this.startYaw      = startYaw;
        this.endYaw        = endYaw;
        this.startPitch    = startPitch;
        this.endPitch      = endPitch;
        this.startFov      = startFov;
        this.endFov        = endFov;
        this.durationTicks = durationTicks;
        this.easing        = easing;
        this.waypoints     = waypoints;
        // The coefficients are computed once here, so each frame only evaluates a segment.
        this.segments      = waypoints == null ? null : precomputeSegments(waypoints);
    }

    private static PathInterpEngine.SplineCoefficients[] precomputeSegments(List<Vec3> waypoints) {
        // Each segment needs four consecutive points, so fewer than four gives no segment at all.
        if (waypoints.size() < 4) {
            throw new IllegalArgumentException(
                    "Catmull-Rom sweep needs at least 4 waypoints, got " + waypoints.size());
        }
        // Four waypoints give one segment, covering waypoints 1 to 2. Six waypoints give three
        // segments.
        int segmentCount = waypoints.size() - 3;
        PathInterpEngine.SplineCoefficients[] result =
                new PathInterpEngine.SplineCoefficients[segmentCount];
        for (int i = 0; i < segmentCount; i++) {
            result[i] = PathInterpEngine.SplineCoefficients.of(
                    waypoints.get(i),
                    waypoints.get(i + 1),
                    waypoints.get(i + 2),
                    waypoints.get(i + 3));
        }
        return result;
    }




    public void tick() { elapsedTicks++; }

    public boolean isComplete() { return elapsedTicks >= durationTicks; }

    public CameraState interpolate(float partialTicks) {
        // With a duration of 20, 5 elapsed ticks and partialTicks 0.5, raw is 5.5/20 = 0.275.
        double raw = (elapsedTicks + partialTicks) / (double) durationTicks;
        double t   = easing.applyClamped(raw);   // eased progress, clamped to [0, 1]

        // A dolly has no segments and moves linearly from startPos to endPos.
        Vec3 pos = segments == null
                ? startPos.lerp(endPos, t)
                : sampleSpline(t);

        // Angles and FOV always interpolate directly, independent of the path shape.
        float yaw   = Mth.rotLerp ((float) t, startYaw,   endYaw);
        float pitch = Mth.lerp    ((float) t, startPitch,  endPitch);
        float fov   = Mth.lerp    ((float) t, startFov,    endFov);

        return new CameraState(pos, yaw, pitch, fov);
    }

    /** Only call when {@link #segments} is non-null. */
    private Vec3 sampleSpline(double t) {
        // With three segments and t=0.5, scaled is 1.5, so segment 1 is used at localT 0.5. At
        // t=1, scaled is 3, which clamps to index 2 with localT 1.0, the end of the last segment.
        double scaled       = t * segments.length;
        int    segmentIndex = Mth.clamp((int) Math.floor(scaled), 0, segments.length - 1);
        double localT       = Mth.clamp(scaled - segmentIndex, 0.0, 1.0);
        return segments[segmentIndex].sample(localT);
    }

    /**
     * Straight-line camera transition between two resolved {@link CameraState}s.
     */
    public static CameraTransition dollyTo(
            CameraState from, CameraState to,
            int durationTicks, EasingFunction easing) {
        // Passing null waypoints leaves segments null, which selects the linear path.
        return new CameraTransition(
                from.position(), to.position(),
                from.yaw(),      to.yaw(),
                from.pitch(),    to.pitch(),
                from.fov(),      to.fov(),
                durationTicks, easing, null);
    }

    /**
     * Catmull-Rom path from {@code attackerAnchor} to {@code defenderAnchor}, with phantom
     * control points extended along the same line before the attacker and beyond the defender.
     *
     * @param durationTicks total animation length in ticks
     */
    public static CameraTransition sweepBehindTargets(
            Vec3 attackerAnchor,
            Vec3 defenderAnchor,
            float startYaw,  float startPitch,
            float endYaw,    float endPitch,
            float startFov,  float endFov,
            int durationTicks, EasingFunction easing) {

        Vec3   direction = defenderAnchor.subtract(attackerAnchor);
        double length    = direction.length();

        Vec3   unit;
        // When the anchors coincide, any unit vector will do. length is 0, so both phantom points
        // land on the anchors anyway.
        if (length > 1e-6) {
            unit = direction.scale(1.0 / length);
        } else {
            unit = new Vec3(0, 0, 1);
        }

        Vec3 p1 = attackerAnchor;
        Vec3 p2 = defenderAnchor;
        // The phantom points only shape the spline. The transition's own startPos and endPos
        // remain the two anchors.
        Vec3 p0 = p1.subtract(unit.scale(length));   // phantom behind attacker
        Vec3 p3 = p2.add(     unit.scale(length));   // phantom beyond defender

        return new CameraTransition(
                p1, p2,
                startYaw, endYaw, startPitch, endPitch, startFov, endFov,
                durationTicks, easing, List.of(p0, p1, p2, p3));
    }

}
