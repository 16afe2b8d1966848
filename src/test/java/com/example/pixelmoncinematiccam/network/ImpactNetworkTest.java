/*
 * Tests the path from server attack events to client camera impacts. On the server, AttackEvent
 * and PixelmonFaintEvent posts on Pixelmon.EVENT_BUS must turn into CameraImpactPacket values in
 * each receiving ServerPlayer's received list. On the client, an impact for Host.theirs must bring
 * the camera to CLOSE_UP within ten ticks. Host holds static battle and camera state, so each test
 * starts by building a fresh battle through it.
 */
package com.example.pixelmoncinematiccam.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.pixelmoncinematiccam.Host;
import com.example.pixelmoncinematiccam.camera.ImpactType;
import com.example.pixelmoncinematiccam.config.CameraConfig;
import com.pixelmonmod.pixelmon.Pixelmon;
import com.pixelmonmod.pixelmon.api.events.PixelmonFaintEvent;
import com.pixelmonmod.pixelmon.api.events.battles.AttackEvent;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.battles.controller.BattleController;
import com.pixelmonmod.pixelmon.battles.controller.participants.BattleParticipant;
import com.pixelmonmod.pixelmon.battles.controller.participants.Spectator;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

class ImpactNetworkTest {

    /**
     * The spot the camera is expected to reach after ten ticks of an impact on Host.theirs.
     */
    private static final Vec3 CLOSE_UP = new Vec3(0, 65, 10);

    /** A battle whose impacts reach the camera within ten ticks of its first. */
    private static BattleController battleWithQuickShots() {
        Host.newBattle();
        CameraConfig.MIN_SHOT_HOLD_TICKS.set(0);
        CameraConfig.RETURN_DOLLY_DURATION_TICKS.set(10);
        // The single tick activates the controller before any impact arrives.
        Host.tick(1);
        // Impacts are posted against this server battle, whose players receive the packets.
        return Host.newServerBattle();
    }

    private static boolean closeUpAfterTenTicks() {
        Host.tick(10);
        // The 0.02 tolerance still counts a shaken camera as a close-up, since the shake offset in
        // the first test stays under 0.02.
        return Host.cameraPos().subtract(CLOSE_UP).length() < 0.02;
    }

    /**
     * Builds an expected packet. The assertions compare these with received packets by equals, so
     * CameraImpactPacket must have value equality.
     */
    private static CameraImpactPacket packet(Pokemon target, ImpactType type, float damage, boolean faint) {
        return new CameraImpactPacket(target.getUUID(), type, damage, faint);
    }

    @Test
    void aHitOnTheServerShakesTheClientCameraIntoACloseUpOfTheTarget() {
        BattleController battle = battleWithQuickShots();
        Pixelmon.EVENT_BUS.post(new AttackEvent.Damage(battle, new Pokemon(Host.theirs, 120), 30));

        Host.tick(10);
        double offCloseUp = Host.cameraPos().subtract(CLOSE_UP).length();
        // An offset above zero shows the shake applied, and one under 0.02 shows the close-up was
        // reached.
        assertTrue(offCloseUp > 0 && offCloseUp < 0.02, "shaken by " + offCloseUp);
        assertEquals(47.0, Host.fov(), 1e-6);
    }

    @Test
    void attackEventsBecomePacketsForEveryPlayerInTheBattleAndItsSpectators() {
        // This battle is never put in BattleRegistry. Packets reach the trainer through the
        // participants list and the watcher through the spectators. The second participant is a
        // Pokémon entity, not a player.
        BattleController battle = new BattleController();
        ServerPlayer trainer = new ServerPlayer();
        ServerPlayer watcher = new ServerPlayer();
        battle.participants.add(new BattleParticipant(trainer));
        battle.participants.add(new BattleParticipant(Host.pokemonAt(0, 64, 8)));
        battle.getSpectators().add(new Spectator(watcher));
        Pokemon target = new Pokemon(UUID.randomUUID(), 120);

        // 30 damage on 120 max HP gives a fraction of 0.25. With health at 120 the hit is not
        // fatal, so the faint flag is false.
        Pixelmon.EVENT_BUS.post(new AttackEvent.Damage(battle, target, 30));
        target.setHealth(20);
        // At 20 health the same 30 damage is fatal, so the faint flag turns true. The fraction
        // stays 0.25, showing the damage is divided by max health (30/20 would give 1.5).
        Pixelmon.EVENT_BUS.post(new AttackEvent.Damage(battle, target, 30));
        // A non-critical hit sends nothing; only the true one below yields CRITICAL_HIT, with
        // damage -1.
        Pixelmon.EVENT_BUS.post(new AttackEvent.CriticalHit(battle, target, false));
        Pixelmon.EVENT_BUS.post(new AttackEvent.CriticalHit(battle, target, true));
        // 4.0 maps to DOUBLE_WEAKNESS and 2.0 to SUPER_EFFECTIVE, while 1.5 sends nothing. So
        // seven posts give five packets.
        Pixelmon.EVENT_BUS.post(new AttackEvent.TypeEffectiveness(battle, target, 4.0));
        Pixelmon.EVENT_BUS.post(new AttackEvent.TypeEffectiveness(battle, target, 2.0));
        Pixelmon.EVENT_BUS.post(new AttackEvent.TypeEffectiveness(battle, target, 1.5));

        List<Object> expected = List.of(
                packet(target, ImpactType.NORMAL_HIT, 0.25f, false),
                packet(target, ImpactType.NORMAL_HIT, 0.25f, true),
                packet(target, ImpactType.CRITICAL_HIT, -1f, false),
                packet(target, ImpactType.DOUBLE_WEAKNESS, -1f, false),
                packet(target, ImpactType.SUPER_EFFECTIVE, -1f, false));
        assertEquals(expected, trainer.received);
        assertEquals(expected, watcher.received);
    }

    @Test
    void aFaintIsTracedThroughItsOwnersBattleOrSendsNothing() {
        Host.newServerBattle();
        Pokemon fainted = new Pokemon(UUID.randomUUID(), 120);

        // The null owner and the player in no registered battle each send nothing. Only
        // Host.player, found in the battle Host.newServerBattle set up, gets the FAINT packet with
        // damage -1.
        Pixelmon.EVENT_BUS.post(new PixelmonFaintEvent.Post(null, fainted));
        Pixelmon.EVENT_BUS.post(new PixelmonFaintEvent.Post(new ServerPlayer(), fainted));
        Pixelmon.EVENT_BUS.post(new PixelmonFaintEvent.Post(Host.player, fainted));

        assertEquals(List.of(packet(fainted, ImpactType.FAINT, -1f, true)), Host.player.received);
    }

    @Test
    void theCodecCarriesEveryFieldUnchanged() {
        // 0.375 is exactly representable as a float, so the decoded packet can be compared by
        // equals without tolerance.
        CameraImpactPacket sent = new CameraImpactPacket(UUID.randomUUID(), ImpactType.TRANSFORM, 0.375f, true);
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        CameraImpactPacket.STREAM_CODEC.encode(buffer, sent);
        assertEquals(sent, CameraImpactPacket.STREAM_CODEC.decode(buffer));
    }

    @Test
    @SuppressWarnings("unchecked")
    void theClientHandlerWorksThroughEnqueueWork() {
        battleWithQuickShots();
        IPayloadHandler<CameraImpactPacket> handler =
                (IPayloadHandler<CameraImpactPacket>) PayloadRegistrar.toClient(CameraImpactPacket.TYPE).handler();
        List<Runnable> queued = new ArrayList<>();
        // The context collects enqueued work instead of running it. Nothing may move the camera
        // until that task is run.
        handler.handle(new CameraImpactPacket(Host.theirs, ImpactType.NORMAL_HIT, 0.25f, false), queued::add);

        assertEquals(1, queued.size());
        queued.get(0).run();
        assertTrue(closeUpAfterTenTicks());
    }

    @Test
    void eitherSwitchOffMakesTheClientIgnoreImpacts() {
        // Each switch is off only while the event is posted and is back on before ticking. This
        // shows the switch is checked when the impact arrives, not during the later ticks.
        for (var toggle : List.of(CameraConfig.ENABLED, CameraConfig.SHAKE_ENABLED)) {
            BattleController battle = battleWithQuickShots();
            toggle.set(false);
            Pixelmon.EVENT_BUS.post(new AttackEvent.Damage(battle, new Pokemon(Host.theirs, 120), 30));
            toggle.set(true);
            // The message names the config path of the switch that failed.
            assertFalse(closeUpAfterTenTicks(), toggle.getPath().toString());
        }
    }
}
