package com.example.pixelmoncinematiccam.camera;

import com.example.pixelmoncinematiccam.config.CameraConfig;
import com.pixelmonmod.pixelmon.client.camera.CameraEntity;
import com.pixelmonmod.pixelmon.client.camera.movement.CameraMovement;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Pixelmon camera movement driven by DynamicDirector. The controller calls updatePosition once per
 * client tick, and CameraFovListener reads the FOV.
 */
public final class CinematicCameraMovement extends CameraMovement {

    private final DynamicDirector director;


    private float currentFov;

    public CinematicCameraMovement(
            Level level,
            CameraEntity camera,
            DynamicDirector director) {
        super(level, camera);
        this.director   = director;
        // Until the first state is applied, the configured default FOV is reported.
        this.currentFov = (float) CameraConfig.DEFAULT_FOV.getAsDouble();
    }



    public void updatePosition() {
        CameraEntity cam = this.camera;
        if (cam == null || cam.isRemoved()) {
            return;
        }

        // Sampled at partialTicks 0, so the camera moves in whole-tick steps.
        CameraState state = this.director.getCurrentState(0.0f);
        // A null state keeps the previous position and FOV.
        if (state == null) {
            return;
        }

        Vec3 shakeOffset = this.director.getShake().getShakeOffset(0.0f);
        Vec3 finalPos    = state.position().add(shakeOffset);
        cam.setPos(finalPos.x, finalPos.y, finalPos.z);

        cam.setYRot(state.yaw());
        cam.setXRot(state.pitch());
        // Keep the head yaw aligned with the view yaw.
        cam.setYHeadRot(state.yaw());

        this.currentFov = state.fov();
    }


    /** The camera entity this movement poses. */
    public CameraEntity getCamera() {
        return this.camera;
    }

    /**
     * The FOV the renderer should use this frame.
     *
     * <p>Read by {@link CameraFovListener}.</p>
     *
     * @return FOV from the director's current camera state
     */
    public float getCurrentFov() {
        return this.currentFov;
    }
}
