/*
 * Entry point that NeoForge constructs with the mod event bus and container. It registers the
 * camera config, adds the common-setup and payload-registration listeners to the mod bus, and
 * wires the battle impact listener. On the physical client only, it also wires the cinematic
 * camera controller and the FOV override. commonSetup just logs.
 */
package com.example.pixelmoncinematiccam;

import com.example.pixelmoncinematiccam.camera.CameraFovListener;
import com.example.pixelmoncinematiccam.camera.CinematicCameraController;
import com.example.pixelmoncinematiccam.config.CameraConfig;
import com.example.pixelmoncinematiccam.network.BattleImpactListener;
import com.example.pixelmoncinematiccam.network.NetworkSetup;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(PixelmonCinematicCamMod.MOD_ID)
public class PixelmonCinematicCamMod {

    public static final String MOD_ID = "pixelmoncinematiccam";

    private static final Logger LOGGER = LogManager.getLogger();

    /**
     * Payload registration is a mod-bus event, so it is added on modEventBus; on a client, the
     * controller and FOV listener add themselves to the NeoForge game bus instead.
     */
    public PixelmonCinematicCamMod(IEventBus modEventBus, ModContainer modContainer) {
        LOGGER.info("[Pixelmon: Cinematic Camera] Mod constructor called");

        modEventBus.addListener(this::commonSetup);

        CameraConfig.register(modContainer);
        // The controller and FOV listener use client-only classes such as Minecraft and
        // ViewportEvent, so they are registered only when running on the physical client.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            CinematicCameraController.register();
            CameraFovListener.register();
        }

        modEventBus.addListener(NetworkSetup::onRegisterPayloadHandlers);
        // This sits outside the client check, so it runs on both physical sides.
        BattleImpactListener.register();
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        LOGGER.info("[Pixelmon: Cinematic Camera] Common setup complete");
    }
}
