package com.example.pixelmoncinematiccam.mixin;

import com.example.pixelmoncinematiccam.camera.CinematicCameraController;
import com.pixelmonmod.pixelmon.client.camera.CameraEntity;
import com.pixelmonmod.pixelmon.client.camera.CameraMode;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Keeps Pixelmon's battle camera entity alive while the cinematic camera
 * controller asks for its removal to be deferred.
 *
 * <p>The removal call inside {@code tick} is cancelled for battle-mode
 * cameras as long as {@link CinematicCameraController#shouldDeferRemoval()}
 * returns true; otherwise normal removal proceeds.</p>
 */
@Mixin(CameraEntity.class)
public abstract class CameraEntityMixin {

    /**
     * Shadows Pixelmon's own mode field so the check below reads the live camera mode rather than
     * a copy.
     */
    @Shadow
    public CameraMode mode;

    /**
     * Injects just before the removeAfterChangingDimensions call in tick, so cancelling returns
     * from tick at that point and skips the removal for this tick.
     */
    @Inject(method = "tick", at = @At(value = "INVOKE",
            target = "Lcom/pixelmonmod/pixelmon/client/camera/CameraEntity;removeAfterChangingDimensions()V"),
            cancellable = true)
    private void pixelmoncinematiccam$deferBattleEndRemoval(CallbackInfo ci) {
        // Non-battle cameras are removed as usual; only a battle camera is ever held back.
        if (mode == CameraMode.Battle && CinematicCameraController.shouldDeferRemoval()) {
            ci.cancel();
        }
    }
}
