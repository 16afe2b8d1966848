/*
 * Immutable camera pose made of position, yaw, pitch and FOV. lerp returns a at t=0 and b at t=1,
 * and yaw goes the short way around the circle.
 */
package com.example.pixelmoncinematiccam.camera;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public record CameraState(Vec3 position, float yaw, float pitch, float fov) {

    public static CameraState lerp(CameraState a, CameraState b, float t) {
        Vec3  pos   = a.position.lerp(b.position, t);
        float yaw   = Mth.rotLerp(t, a.yaw,   b.yaw);   // 0°/359° seam safe
        float pitch = Mth.lerp  (t, a.pitch,  b.pitch);
        float fov   = Mth.lerp  (t, a.fov,    b.fov);
        return new CameraState(pos, yaw, pitch, fov);
    }
}
