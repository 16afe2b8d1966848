package com.example.pixelmoncinematiccam.camera.target;

import com.example.pixelmoncinematiccam.camera.BattlePhase;
import com.pixelmonmod.pixelmon.client.camera.target.CameraTarget;
import com.pixelmonmod.pixelmon.client.camera.target.CameraTargetEntity;
import com.pixelmonmod.pixelmon.client.camera.target.CameraTargetLocation;
import com.pixelmonmod.pixelmon.client.gui.battles.ClientBattleManager;
import com.pixelmonmod.pixelmon.client.gui.battles.PixelmonClientData;
import com.pixelmonmod.pixelmon.entities.pixelmon.PixelmonEntity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Resolves the four camera framing anchors:
 *
 * <ul>
 *   <li>{@code T_p} — the player's side: the acting player-side Pokémon during
 *       action execution, otherwise the average eye position of the player's and
 *       ally sendouts, with the cached {@code lastKnownPlayerPos} as fallback.</li>
 *   <li>{@code T_e} — the enemy side (symmetric to {@code T_p}).</li>
 *   <li>{@code T_mid} — midpoint of the two sides' cached anchors;
 *       {@code null} until both sides have resolved.</li>
 *   <li>{@code T_field} — ground-level midpoint captured once, the first time
 *       both sides resolve after {@code onBattleStart()}, and never updated thereafter.</li>
 * </ul>
 */
public final class TargetHandler {

    /**
     * Cached side anchors that act as fallbacks when no alive entity resolves; onBattleStart() and
     * onBattleEnd() are the only places that reset them.
     */
    @Nullable private Vec3 lastKnownPlayerPos;
    @Nullable private Vec3 lastKnownEnemyPos;
    /**
     * Live entities chosen on the last update(), cleared at the start of every update so a
     * previous actor never carries into the next tick.
     */
    @Nullable private Entity currentPlayerEntity;
    @Nullable private Entity currentEnemyEntity;
    @Nullable private Vec3 fieldCenter;

    /**
     * Kept apart from fieldCenter so T_field is captured only once per battle and then stays fixed
     * even as both sides move.
     */
    private boolean fieldCenterInitialized;

    /**
     * Clearing every cache stops positions from a previous battle being used as fallbacks, and
     * lets T_field be captured again.
     */
    public void onBattleStart() {
        this.lastKnownPlayerPos = null;
        this.lastKnownEnemyPos = null;
        this.currentPlayerEntity = null;
        this.currentEnemyEntity = null;
        this.fieldCenter = null;
        this.fieldCenterInitialized = false;
    }

    /**
     * After this, every getter returns null until update() resolves a side again.
     */
    public void onBattleEnd() {
        onBattleStart();
    }

    /**
     * Recomputes anchors from the live client battle state.
     *
     * @param battleManager client battle mirror (displayed data + entities)
     * @param currentPhase  the phase this tick's strategy will run in
     * @param actingPokemonUuid the acting Pokémon, or {@code null} when nothing is acting
     */
    public void update(ClientBattleManager battleManager,
                       BattlePhase currentPhase,
                       @Nullable UUID actingPokemonUuid) {

        // An unknown UUID gives null data, and null data is never treated as enemy, so the
        // overview branch runs.
        PixelmonClientData actingData = actingPokemonUuid == null
                ? null : battleManager.getPokemon(actingPokemonUuid);
        boolean actingIsEnemy = actingData != null
                && battleManager.isEnemyPokemon(actingData);

        Vec3 newPlayerPos = null;
        Vec3 newEnemyPos = null;
        // Only the acting side gets a live entity; the other side is always framed as a cached
        // location this tick.
        this.currentPlayerEntity = null;
        this.currentEnemyEntity = null;

        if (currentPhase == BattlePhase.ACTION_EXECUTION && actingData != null && !actingIsEnemy) {
            // A player-side Pokémon is acting — track it directly on that side.
            Entity actingEntity = resolveAliveEntity(battleManager, actingPokemonUuid);
            if (actingEntity != null) {
                this.currentPlayerEntity = actingEntity;
                newPlayerPos = eyePosition(actingEntity);
            } else {
                // Acting entity gone or dead: the side falls back to the average of its sendouts.
                newPlayerPos = averageEyePosition(battleManager,
                        battleManager.displayedOurPokemon, battleManager.displayedAllyPokemon);
            }
            newEnemyPos = averageEyePosition(battleManager, battleManager.displayedEnemyPokemon);

        } else if (currentPhase == BattlePhase.ACTION_EXECUTION && actingIsEnemy) {
            // Symmetric case: an enemy Pokémon is acting.
            Entity actingEntity = resolveAliveEntity(battleManager, actingPokemonUuid);
            if (actingEntity != null) {
                this.currentEnemyEntity = actingEntity;
                newEnemyPos = eyePosition(actingEntity);
            } else {
                newEnemyPos = averageEyePosition(battleManager, battleManager.displayedEnemyPokemon);
            }
            newPlayerPos = averageEyePosition(battleManager,
                    battleManager.displayedOurPokemon, battleManager.displayedAllyPokemon);

        } else {
            // Any other phase: both sides use overview anchors — average over all sendouts.
            newPlayerPos = averageEyePosition(battleManager,
                    battleManager.displayedOurPokemon, battleManager.displayedAllyPokemon);
            newEnemyPos = averageEyePosition(battleManager, battleManager.displayedEnemyPokemon);
        }

        // Cache-on-miss fallback: a missing entity during update keeps the previous
        // cached value rather than collapsing the anchor to null.
        if (newPlayerPos == null) {
            newPlayerPos = lastKnownPlayerPos;
        }
        if (newEnemyPos == null) {
            newEnemyPos = lastKnownEnemyPos;
        }
        if (newPlayerPos == null && newEnemyPos == null) {
            // Nothing to frame yet (battle not populated) — keep previous anchors.
            return;
        }

        if (newPlayerPos != null) {
            this.lastKnownPlayerPos = newPlayerPos;
        }
        if (newEnemyPos != null) {
            this.lastKnownEnemyPos = newEnemyPos;
        }

        // T_field: captured once per battle, horizontally centered at the lower of the two heights.
        if (!fieldCenterInitialized && newPlayerPos != null && newEnemyPos != null) {
            // This is the lower of the two eye heights, not terrain height.
            double groundY = Math.min(newPlayerPos.y, newEnemyPos.y);
            this.fieldCenter = new Vec3(
                    (newPlayerPos.x + newEnemyPos.x) / 2.0,
                    groundY,
                    (newPlayerPos.z + newEnemyPos.z) / 2.0);
            this.fieldCenterInitialized = true;
        }
    }

    /** {@code T_p} as a live-entity target when available, else a cached location. */
    @Nullable
    public CameraTarget getPlayerTarget() {
        // The entity is checked for isAlive() again here because it may have died since update().
        return resolveSideTarget(currentPlayerEntity, lastKnownPlayerPos);
    }

    /** {@code T_e} as a live-entity target when available, else a cached location. */
    @Nullable
    public CameraTarget getEnemyTarget() {
        return resolveSideTarget(currentEnemyEntity, lastKnownEnemyPos);
    }

    /** {@code T_mid} = midpoint of {@code T_p} and {@code T_e}; null until both sides resolve. */
    @Nullable
    public CameraTarget getMidTarget() {
        // Computed from the caches on every call, so unlike T_field it follows both sides.
        // Example: (0, 65, 0) and (10, 67, 4) give (5, 66, 2).
        if (lastKnownPlayerPos == null || lastKnownEnemyPos == null) {
            return null;
        }
        return new CameraTargetLocation(
                (lastKnownPlayerPos.x + lastKnownEnemyPos.x) / 2.0,
                (lastKnownPlayerPos.y + lastKnownEnemyPos.y) / 2.0,
                (lastKnownPlayerPos.z + lastKnownEnemyPos.z) / 2.0);
    }

    /** {@code T_field}; null until both sides have resolved once. */
    @Nullable
    public CameraTarget getFieldTarget() {
        if (fieldCenter == null) {
            return null;
        }
        return new CameraTargetLocation(fieldCenter.x, fieldCenter.y, fieldCenter.z);
    }

    // region Helpers

    private static CameraTarget resolveSideTarget(@Nullable Entity liveEntity, @Nullable Vec3 fallbackPos) {
        // A live entity gives a target that follows it; otherwise a fixed point at the cached
        // position is used.
        if (liveEntity != null && liveEntity.isAlive()) {
            return new CameraTargetEntity(liveEntity);
        }
        if (fallbackPos == null) {
            return null;
        }
        return new CameraTargetLocation(fallbackPos.x, fallbackPos.y, fallbackPos.z);
    }

    @Nullable
    private static Entity resolveAliveEntity(ClientBattleManager battleManager, UUID uuid) {
        PixelmonEntity entity = battleManager.getEntity(uuid);
        // A dead entity counts as absent, so callers fall back to averages or caches.
        return (entity != null && entity.isAlive()) ? entity : null;
    }

    /** Average eye position of every alive entity among the given sendout groups. */
    @Nullable
    private static Vec3 averageEyePosition(ClientBattleManager battleManager,
                                           PixelmonClientData[]... groups) {
        double sumX = 0.0;
        double sumY = 0.0;
        double sumZ = 0.0;
        int count = 0;
        for (PixelmonClientData[] group : groups) {
            if (group == null) {
                continue;
            }
            for (PixelmonClientData data : group) {
                if (data == null || data.pokemonUUID == null) {
                    continue;
                }
                Entity entity = resolveAliveEntity(battleManager, data.pokemonUUID);
                if (entity != null) {
                    Vec3 eye = eyePosition(entity);
                    sumX += eye.x;
                    sumY += eye.y;
                    sumZ += eye.z;
                    count++;
                }
            }
        }
        if (count == 0) {
            return null;
        }
        return new Vec3(sumX / count, sumY / count, sumZ / count);
    }

    /**
     * Horizontal position is the entity's origin, and height is its eye level.
     */
    private static Vec3 eyePosition(Entity entity) {
        return new Vec3(entity.getX(), entity.getEyeY(), entity.getZ());
    }

    // endregion
}
