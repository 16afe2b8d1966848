package com.example.pixelmoncinematiccam.mixin;

import com.example.pixelmoncinematiccam.camera.CinematicCameraController;
import com.pixelmonmod.pixelmon.client.gui.battles.ClientBattleManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Gates Pixelmon's automatic camera resets so the cinematic camera is not
 * replaced while it is active.
 *
 * <p>While the cinematic controller is active, {@code setCameraToPixelmon}
 * and {@code setCameraToPlayer} are cancelled so the controller keeps the
 * camera in place.</p>
 */
@Mixin(ClientBattleManager.class)
public abstract class ClientBattleManagerMixin {

    /**
     * Cancelling at HEAD skips the whole method, so no part of the switch to the Pokémon view runs
     * while the controller is active.
     */
    @Inject(method = "setCameraToPixelmon", at = @At("HEAD"), cancellable = true)
    private void pixelmoncinematiccam$cancelSetCameraToPixelmon(CallbackInfo ci) {
        if (CinematicCameraController.isActive()) {
            ci.cancel();
        }
    }

    /**
     * Uses the same gate as the switch above, so neither direction can pull the camera away from
     * where the controller put it.
     */
    @Inject(method = "setCameraToPlayer", at = @At("HEAD"), cancellable = true)
    private void pixelmoncinematiccam$cancelSetCameraToPlayer(CallbackInfo ci) {
        if (CinematicCameraController.isActive()) {
            ci.cancel();
        }
    }
}
