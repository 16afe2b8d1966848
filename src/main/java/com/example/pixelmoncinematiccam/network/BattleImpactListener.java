package com.example.pixelmoncinematiccam.network;

import com.example.pixelmoncinematiccam.camera.ImpactType;
import com.pixelmonmod.pixelmon.Pixelmon;
import com.pixelmonmod.pixelmon.api.events.PixelmonFaintEvent;
import com.pixelmonmod.pixelmon.api.events.battles.AttackEvent;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.battles.BattleRegistry;
import com.pixelmonmod.pixelmon.battles.controller.BattleController;
import com.pixelmonmod.pixelmon.battles.controller.participants.BattleParticipant;
import com.pixelmonmod.pixelmon.battles.controller.participants.Spectator;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Server-side listener that intercepts Pixelmon battle events, converts them to
 * camera impact packets, and sends them to the clients of players involved in
 * the battle.
 */
public final class BattleImpactListener {

    private BattleImpactListener() {
    }

    /**
     * Each handler's event type is taken from its parameter. Calling this again registers every
     * handler a second time and sends each packet twice.
     */
    public static void register() {
        Pixelmon.EVENT_BUS.addListener(BattleImpactListener::onDamage);
        Pixelmon.EVENT_BUS.addListener(BattleImpactListener::onCriticalHit);
        Pixelmon.EVENT_BUS.addListener(BattleImpactListener::onTypeEffectiveness);
        Pixelmon.EVENT_BUS.addListener(BattleImpactListener::onFaint);
    }

    /**
     * Fires when a Pokémon takes damage from an attack.
     * Computes the hit's fraction of max HP, flags if it would be fatal, and
     * broadcasts the camera impact packet.
     */
    private static void onDamage(AttackEvent.Damage event) {
        UUID targetUuid = event.target.getUUID();
        // 30 damage against 120 max HP gives 0.25.
        float fractionOfMaxHp = (float) (event.damage / event.target.getMaxHealth());
        sendToParticipants(event.getBattleController(),
                new CameraImpactPacket(targetUuid, ImpactType.NORMAL_HIT, fractionOfMaxHp, event.willBeFatal()));
    }

    /** Fires when a hit is a critical hit. */
    private static void onCriticalHit(AttackEvent.CriticalHit event) {
        // Only hits flagged as critical produce a packet.
        if (!event.isCrit()) {
            return;
        }
        // -1f fills the damage field for impacts that carry no HP figure; the client handler reads
        // only the type and target.
        sendToParticipants(event.getBattleController(),
                new CameraImpactPacket(event.target.getUUID(), ImpactType.CRITICAL_HIT, -1f, false));
    }

    /** Fires when an attack's type effectiveness is known. */
    private static void onTypeEffectiveness(AttackEvent.TypeEffectiveness event) {
        double multiplier = event.getMultiplier();
        // The higher threshold is checked first, so a 4x hit sends only DOUBLE_WEAKNESS.
        // Multipliers below 2 send nothing.
        if (multiplier >= 4.0) {
            sendToParticipants(event.getBattleController(),
                    new CameraImpactPacket(event.target.getUUID(), ImpactType.DOUBLE_WEAKNESS, -1f, false));
        } else if (multiplier >= 2.0) {
            sendToParticipants(event.getBattleController(),
                    new CameraImpactPacket(event.target.getUUID(), ImpactType.SUPER_EFFECTIVE, -1f, false));
        }
    }

    /** Fires when a Pokémon faints. */
    private static void onFaint(PixelmonFaintEvent.Post event) {
        ServerPlayer owner = event.getPlayer();
        // Faints with no owning player cannot be traced to a battle, so they send nothing.
        if (owner == null) {
            return;
        }
        // The battle is looked up through the owner. If the owner is no longer in a battle,
        // nothing is sent.
        BattleController battleController = BattleRegistry.getBattle(owner);
        if (battleController == null) {
            return;
        }
        Pokemon pokemon = event.getPokemon();
        sendToParticipants(battleController,
                new CameraImpactPacket(pokemon.getUUID(), ImpactType.FAINT, -1f, true));
    }

    /** Sends the impact packet to every player involved in the battle. */
    private static void sendToParticipants(BattleController battleController, CameraImpactPacket packet) {
        // Only participants whose entity is a ServerPlayer have a client connection to receive the
        // packet.
        for (BattleParticipant participant : battleController.participants) {
            if (participant.getEntity() instanceof ServerPlayer player) {
                PacketDistributor.sendToPlayer(player, packet);
            }
        }
        // Spectators are not in participants, so they are sent the packet separately.
        for (Spectator spectator : battleController.getSpectators()) {
            PacketDistributor.sendToPlayer(spectator.getPlayer(), packet);
        }
    }
}
