/*
 * Stateless geometry helpers for camera paths. They provide a Catmull-Rom curve through four
 * points, either sampled directly or precomputed as cubic coefficients, angle-aware and plain
 * linear smoothing, and a point on a horizontal circle.
 */
package com.example.pixelmoncinematiccam.camera;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public final class PathInterpEngine {

    private PathInterpEngine() {}

    /**
     * Each axis is computed separately in float. The curve passes through current at t=0 and next
     * at t=1.
     */
    public static Vec3 catmullRom(Vec3 previous, Vec3 current, Vec3 next, Vec3 afterNext, double t) {
        float ft = (float) t;
        double x = Mth.catmullrom(ft, (float) previous.x, (float) current.x, (float) next.x, (float) afterNext.x);
        double y = Mth.catmullrom(ft, (float) previous.y, (float) current.y, (float) next.y, (float) afterNext.y);
        double z = Mth.catmullrom(ft, (float) previous.z, (float) current.z, (float) next.z, (float) afterNext.z);
        return new Vec3(x, y, z);
    }

    /**
     * Stores the curve as a + bt + ct² + dt³, so repeated samples need only multiplies and adds.
     * At t=0 this gives current, and a+b+c+d cancels to next at t=1.
     */
    public record SplineCoefficients(Vec3 a, Vec3 b, Vec3 c, Vec3 d) {

        public static SplineCoefficients of(Vec3 previous, Vec3 current, Vec3 next, Vec3 afterNext) {
            Vec3 a = current;
            Vec3 b = next.subtract(previous).scale(0.5);
            Vec3 c = previous.scale(1.0)
                    .add(current.scale(-2.5))
                    .add(next.scale(2.0))
                    .add(afterNext.scale(-0.5));
            Vec3 d = previous.scale(-0.5)
                    .add(current.scale(1.5))
                    .add(next.scale(-1.5))
                    .add(afterNext.scale(0.5));
            return new SplineCoefficients(a, b, c, d);
        }

        public Vec3 sample(double t) {
            double t2 = t * t;
            double t3 = t2 * t;
            return a.add(b.scale(t)).add(c.scale(t2)).add(d.scale(t3));
        }
    }

    /**
     * Blends along the shorter arc. Example: from 350 toward 10 at weight 0.5 gives 360, the same
     * heading as 0, not 180.
     */
    public static float smoothAngle(float current, float target, float weight) {
        return Mth.rotLerp(weight, current, target);
    }

    /**
     * A weight of 0 keeps the current value and 1 jumps to the target.
     */
    public static double smoothTowards(double current, double target, double weight) {
        return Mth.lerp(weight, current, target);
    }

    /**
     * Angle 0 lies on +x from the centre and 90 on +z; the altitude is added only to y.
     */
    public static Vec3 orbitPosition(Vec3 center, double radius, double altitudeOffset, double angleDegrees) {
        double rad = Math.toRadians(angleDegrees);
        double x = center.x + radius * Math.cos(rad);
        double z = center.z + radius * Math.sin(rad);
        double y = center.y + altitudeOffset;
        return new Vec3(x, y, z);
    }
}
