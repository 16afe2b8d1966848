/*
 * Kinds of hit that onImpact passes to the camera shake.
 */
package com.example.pixelmoncinematiccam.camera;

public enum ImpactType {
    NORMAL_HIT,
    SUPER_EFFECTIVE,
    CRITICAL_HIT,
    DOUBLE_WEAKNESS,
    FAINT,
    STATUS_APPLIED,
    TRANSFORM
}
