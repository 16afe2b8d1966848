package com.example.pixelmoncinematiccam.camera;

import com.example.pixelmoncinematiccam.config.CameraConfig;
import com.pixelmonmod.pixelmon.client.ClientProxy;
import com.pixelmonmod.pixelmon.client.camera.CameraEntity;
import com.pixelmonmod.pixelmon.client.gui.battles.ClientBattleManager;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class CameraFovListener {

    private CameraFovListener() {}

    public static void register() {
        NeoForge.EVENT_BUS.addListener(CameraFovListener::onComputeFov);
    }

    /**
     * Replaces the FOV only while a battle is running, or its battle-end shot is held, and the view
     * entity is Pixelmon's battle camera driven by the cinematic movement. Otherwise the normal FOV
     * is kept.
     */
    private static void onComputeFov(ViewportEvent.ComputeFov event) {
        if (!CameraConfig.ENABLED.getAsBoolean()) return;

        ClientBattleManager battleManager = ClientProxy.battleManager;
        if (battleManager == null || (battleManager.battleEnded && !CinematicCameraController.shouldDeferRemoval())) return;

        Entity viewEntity = Minecraft.getInstance().getCameraEntity();
        if (!(viewEntity instanceof CameraEntity cam)) return;
        // Another CameraEntity being viewed is not the battle camera, so its FOV is left alone.
        if (cam != ClientProxy.camera) return;

        if (cam.getMovement() instanceof CinematicCameraMovement mov) {
            event.setFOV(mov.getCurrentFov());
        }
    }
}
