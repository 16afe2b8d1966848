/*
 * Carries one battle impact from server to client as a record holding the target Pokémon's UUID,
 * an impact type, a damage fraction and a fatal flag. register binds TYPE and STREAM_CODEC to a
 * client-only handler. The codec writes the four fields in order and rebuilds the record through
 * its canonical constructor. On receipt the handler moves to the main thread, checks two config
 * switches, then passes only the impact type and target UUID to the controller.
 */
package com.example.pixelmoncinematiccam.network;

import com.example.pixelmoncinematiccam.PixelmonCinematicCamMod;
import com.example.pixelmoncinematiccam.camera.CinematicCameraController;
import com.example.pixelmoncinematiccam.camera.ImpactType;
import com.example.pixelmoncinematiccam.config.CameraConfig;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.codec.NeoForgeStreamCodecs;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Networks camera impact events server → client.
 *
 * Carries the target Pokémon's UUID, the impact type, the fraction of max HP
 * dealt as damage and whether the hit is fatal. The client forwards the
 * impact type and target to the cinematic camera controller when enabled.
 */
public record CameraImpactPacket(
        UUID targetPokemonUuid,
        ImpactType impactType,
        float damageFractionOfMaxHp,
        boolean willFaint
) implements CustomPacketPayload {

    public static final Type<CameraImpactPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(PixelmonCinematicCamMod.MOD_ID, "camera_impact"));

    /**
     * The accessor order here fixes the wire layout (UUID, enum, float, boolean), so client and
     * server must agree on it exactly.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CameraImpactPacket> STREAM_CODEC =
            StreamCodec.composite(
                    UUIDUtil.STREAM_CODEC,
                    CameraImpactPacket::targetPokemonUuid,
                    NeoForgeStreamCodecs.enumCodec(ImpactType.class),
                    CameraImpactPacket::impactType,
                    ByteBufCodecs.FLOAT,
                    CameraImpactPacket::damageFractionOfMaxHp,
                    ByteBufCodecs.BOOL,
                    CameraImpactPacket::willFaint,
                    CameraImpactPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // The "1" is this registrar's protocol version, which both sides register the payload
        // under.
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToClient(TYPE, STREAM_CODEC, CameraImpactPacket::handleOnClient);
    }

    private static void handleOnClient(CameraImpactPacket payload, IPayloadContext context) {
        // Network handlers run off the main thread, so the controller call is queued to run on the
        // client's main thread.
        context.enqueueWork(() -> {
            // If either the master switch or the shake switch is off, the impact is dropped before
            // it reaches the controller.
            if (!CameraConfig.ENABLED.getAsBoolean() || !CameraConfig.SHAKE_ENABLED.getAsBoolean()) {
                return;
            }
            CinematicCameraController.onImpact(payload.impactType(), payload.targetPokemonUuid());
        });
    }
}
