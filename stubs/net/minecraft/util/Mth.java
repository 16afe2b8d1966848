// Stand-in for Minecraft (the host): the maths helpers the mod calls.
package net.minecraft.util;

public final class Mth {

    private Mth() {}

    public static float lerp(float delta, float start, float end) { return start + delta * (end - start); }

    public static double lerp(double delta, double start, double end) { return start + delta * (end - start); }

    /** Interpolates angles in degrees the short way round. */
    public static float rotLerp(float delta, float start, float end) {
        return start + delta * wrapDegrees(end - start);
    }

    /** Uniform Catmull-Rom between p1 (delta 0) and p2 (delta 1). */
    public static float catmullrom(float delta, float p0, float p1, float p2, float p3) {
        return 0.5f * (2.0f * p1
                + (p2 - p0) * delta
                + (2.0f * p0 - 5.0f * p1 + 4.0f * p2 - p3) * delta * delta
                + (3.0f * p1 - p0 - 3.0f * p2 + p3) * delta * delta * delta);
    }

    public static int clamp(int value, int min, int max) { return Math.min(Math.max(value, min), max); }

    public static float clamp(float value, float min, float max) { return Math.min(Math.max(value, min), max); }

    public static double clamp(double value, double min, double max) { return Math.min(Math.max(value, min), max); }

    /** Wraps to [-180, 180). */
    public static float wrapDegrees(float degrees) {
        float wrapped = degrees % 360.0f;
        if (wrapped >= 180.0f) wrapped -= 360.0f;
        if (wrapped < -180.0f) wrapped += 360.0f;
        return wrapped;
    }

    /**
     * Exact Math.atan2 here, whereas Minecraft's Mth.atan2 uses its own table-based approximation,
     * so results can differ slightly.
     */
    public static double atan2(double y, double x) { return Math.atan2(y, x); }
}
