package com.example.pixelmoncinematiccam.camera;

import com.example.pixelmoncinematiccam.camera.target.TargetHandler;
import com.example.pixelmoncinematiccam.config.CameraConfig;
import com.pixelmonmod.pixelmon.client.ClientProxy;
import com.pixelmonmod.pixelmon.client.camera.CameraEntity;
import com.pixelmonmod.pixelmon.client.camera.target.CameraTarget;
import com.pixelmonmod.pixelmon.client.camera.target.CameraTargetLocation;
import com.pixelmonmod.pixelmon.client.gui.battles.ClientBattleManager;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Client-side singleton. It builds a TargetHandler and director when battleEnded goes false, and
 * drops them once battleEnded is true and the director no longer holds the battle-end shot. The
 * static accessors read this instance.
 */
public final class CinematicCameraController {

    private static final CinematicCameraController INSTANCE = new CinematicCameraController();

    @Nullable private TargetHandler         targetHandler;
    @Nullable private DynamicDirector       director;
    @Nullable private CinematicCameraMovement movement;
    private boolean wasBattleActive;

    /* -------------------------------------------------------------------------
     * Registration
     * ------------------------------------------------------------------------- */

    private CinematicCameraController() { /* use register() */ }

    /**
     * Registers the controller's client tick listener with the NeoForge bus.
     */
    public static void register() {
        // LOWEST priority makes this run after the other ClientTickEvent.Post listeners at higher
        // priorities.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, INSTANCE::onClientTick);
    }

    
    private void onClientTick(ClientTickEvent.Post event) {
        if (!CameraConfig.ENABLED.getAsBoolean()) return;

        ClientBattleManager battleManager = ClientProxy.battleManager;
        if (battleManager == null) return;

        // The early returns above skip edge detection. While disabled or without a battle manager,
        // wasBattleActive keeps its old value, and the next edge is seen only once both are back.
        boolean battleActive = !battleManager.battleEnded;

        // Rising edge detection; the end of a battle is handled after the update below.
        if (battleActive && !wasBattleActive) {
            onBattleStart();
        }
        wasBattleActive = battleActive;

        // director and targetHandler are non-null from a start edge until the battle-end hold that
        // follows the end edge is over.
        if (director == null || targetHandler == null) return;

        CameraEntity camera = ClientProxy.camera;
        if (camera == null) return; // battle camera not spawned yet

        // Lazy-init the movement once a camera entity exists
        if (movement == null || movement.getCamera() != camera) {
            // movement is cleared at each battle edge and rebuilt when the camera entity is
            // respawned, so it always binds to the current camera entity.
            movement = new CinematicCameraMovement(Minecraft.getInstance().level, camera, director);
            camera.setMovement(movement);
            seedSafeDefaultTarget(camera);
        } else if (camera.getMovement() != movement) {
            // Something replaced our movement; reinstate it.
            camera.setMovement(movement);
        }

        // Order matters: the target handler uses the phase and actor from the previous director
        // update, then the director advances, then movement applies the result.
        targetHandler.update(
                battleManager,
                director.getCurrentPhase(),
                director.getCurrentActingPokemonUuid());
        if (CameraConfig.DEBUG_ANCHORS_VISIBLE.getAsBoolean()) {
            showAnchors(targetHandler);
        }

        director.update(battleManager);

        // Apply the director's current state to the camera entity.
        movement.updatePosition();

        // Once ended, the state is dropped when the battle-end hold is over, or at once when the
        // director could not enter BATTLE_END.
        if (!battleActive && !shouldDeferRemoval()) {
            onBattleEnd();
        }
    }

    /* -------------------------------------------------------------------------
     * Battle lifecycle
     * ------------------------------------------------------------------------- */

    private void onBattleStart() {
        targetHandler = new TargetHandler();
        targetHandler.onBattleStart();
        director      = new DynamicDirector(targetHandler);
        movement      = null;   // lazily created once we have a camera
    }

    private void onBattleEnd() {
        if (targetHandler != null) targetHandler.onBattleEnd();
        targetHandler = null;
        director      = null;
        movement      = null;
    }

    /**
     * Points the camera at the player's eye position when no target has been set yet.
     */
    private static void seedSafeDefaultTarget(CameraEntity camera) {
        // An existing target is never overwritten.
        if (camera.getCameraTarget() != null) {
            return; // something else already set it
        }
        LocalPlayer player = Minecraft.getInstance().player;
        if (player != null) {
            camera.setTarget(new CameraTargetLocation(
                    player.getX(), player.getEyeY(), player.getZ()));
        }
    }

    /**
     * Adds a particle at each of T_p, T_e, T_mid and T_field that has resolved.
     */
    private static void showAnchors(TargetHandler handler) {
        CameraTarget[] anchors = {
                handler.getPlayerTarget(), handler.getEnemyTarget(),
                handler.getMidTarget(), handler.getFieldTarget()};
        for (CameraTarget anchor : anchors) {
            if (anchor != null) {
                Vec3 pos = anchor.get();
                Minecraft.getInstance().level.addParticle(ParticleTypes.END_ROD, pos.x, pos.y, pos.z, 0.0, 0.0, 0.0);
            }
        }
    }

    /* -------------------------------------------------------------------------
     * Public accessors
     * ------------------------------------------------------------------------- */

    /**
     * {@code true} when the mod is enabled, a battle camera entity is live,
     * and {@link CinematicCameraMovement} owns the camera.
     */
    public static boolean isActive() {
        return CameraConfig.ENABLED.getAsBoolean()
                && ClientProxy.camera != null
                && ClientProxy.camera.getMovement() instanceof CinematicCameraMovement;
    }

    /**
     * Returns {@code true} while the director is in {@link BattlePhase#BATTLE_END}
     * and the configured hold window has not yet expired.
     */
    public static boolean shouldDeferRemoval() {
        // With a hold of 40, removal is deferred for phase ticks 0 through 39.
        return isActive()
                && INSTANCE.director != null
                && INSTANCE.director.getCurrentPhase() == BattlePhase.BATTLE_END
                && INSTANCE.director.getTicksInCurrentPhase()
                < CameraConfig.BATTLE_END_HOLD_TICKS.getAsInt();
    }

    /**
     * Forwards an {@link ImpactType} to the active {@link DynamicDirector}.
     *
     * <p>No-op when the cinematic camera is inactive.
     */
    public static void onImpact(ImpactType type, UUID targetUuid) {
        // isActive can still be true after the battle ends, because the camera may keep this
        // movement while director is null.
        if (!isActive() || INSTANCE.director == null) return;
        INSTANCE.director.onImpact(type, targetUuid);
    }


    public static void onTurnEndSignal() {
        if (!isActive() || INSTANCE.director == null) return;
        ClientBattleManager battleManager = ClientProxy.battleManager;
        if (battleManager == null) return;
        // A turn-end signal always sends the director back to IDLE.
        INSTANCE.director.forceTransitionTo(BattlePhase.IDLE, battleManager);
    }
}
