package com.example.pixelmoncinematiccam.camera;

import net.minecraft.util.Mth;

/**
 * Easing curve for camera transitions, chosen by name in the config.
 */
public enum EasingFunction {
    EASE_IN_OUT_CUBIC;

    /**
     * Clamps t to [0, 1], then eases it: slow at both ends, 0 gives 0, 0.5 gives 0.5 and 1 gives 1.
     */
    public double applyClamped(double t) {
        double c = Mth.clamp(t, 0.0, 1.0);
        return c < 0.5 ? 4.0 * c * c * c : 1.0 - Math.pow(-2.0 * c + 2.0, 3) / 2.0;
    }
}
