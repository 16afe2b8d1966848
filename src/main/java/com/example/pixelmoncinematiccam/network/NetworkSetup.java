package com.example.pixelmoncinematiccam.network;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * Central registration point for all custom network payloads.
 */
public final class NetworkSetup {

    private NetworkSetup() {
    }

    /**
     * Every custom payload must be registered here before either side can send or receive it.
     */
    public static void onRegisterPayloadHandlers(RegisterPayloadHandlersEvent event) {
        CameraImpactPacket.register(event);
    }
}
