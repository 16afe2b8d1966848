package com.example.pixelmoncinematiccam.mixin;

import com.example.pixelmoncinematiccam.camera.CinematicCameraController;
import com.pixelmonmod.pixelmon.comm.packetHandlers.battles.UpdateTurnPacket;

import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Listens for the server's turn update ({@link UpdateTurnPacket}).
 *
 * After the packet has been handled, the cinematic camera controller is
 * notified that the turn has ended.
 */
@Mixin(UpdateTurnPacket.class)
public abstract class UpdateTurnPacketMixin {

    /**
     * TAIL runs after Pixelmon has applied the turn update, so the controller sees the new state.
     * An early return inside handlePacket would bypass this hook.
     */
    @Inject(method = "handlePacket", at = @At("TAIL"))
    private void pixelmoncinematiccam$onTurnUpdate(IPayloadContext context, CallbackInfo ci) {
        CinematicCameraController.onTurnEndSignal();
    }
}
