/*
 * Picks a camera pose for a client battle and eases between poses, and is meant to be called once
 * per game tick, since its timers treat 20 calls as one second. update reads the battle manager's
 * mode, turn counter, animating Pokémon and transformation flags to request a phase. It switches
 * to that phase only when switching is allowed, roams the idle shots, and then advances the shake,
 * timers and active transition. onImpact is called from outside and forces an impact-reaction
 * phase for a configured hold. getCurrentState is read each frame with a partial tick.
 */
package com.example.pixelmoncinematiccam.camera;

import com.example.pixelmoncinematiccam.camera.target.TargetHandler;
import com.example.pixelmoncinematiccam.config.CameraConfig;
import com.pixelmonmod.pixelmon.api.battles.BattleMode;
import com.pixelmonmod.pixelmon.client.camera.target.CameraTarget;
import com.pixelmonmod.pixelmon.client.camera.target.CameraTargetEntity;
import com.pixelmonmod.pixelmon.client.gui.battles.ClientBattleManager;
import com.pixelmonmod.pixelmon.client.gui.battles.PixelmonClientData;
import com.pixelmonmod.pixelmon.client.gui.battles.animation.ClientBattleAnimationFactory;
import com.pixelmonmod.pixelmon.client.gui.battles.animation.type.SwitchAnimation;
import com.pixelmonmod.pixelmon.entities.pixelmon.PixelmonEntity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public final class DynamicDirector {

    private final TargetHandler targetHandler;
    /**
     * Triggered by onImpact, ticked once per update, and handed out by getShake.
     */
    private final CameraShake shake = new CameraShake();

    /**
     * Idle shot indices. They cycle 0, 1, 2, 0 and are also the order tried as fallbacks;
     * IDLE_SHOT_COUNT is both the modulus and the fallback bound.
     */
    private static final int IDLE_SHOT_ORBIT_MID = 0;
    private static final int IDLE_SHOT_FOCUS_PLAYER = 1;
    private static final int IDLE_SHOT_FOCUS_ENEMY = 2;
    private static final int IDLE_SHOT_COUNT = 3;

    private BattlePhase currentPhase;
    /**
     * Non-null while a dolly or sweep is playing. Every phase change except BATTLE_END waits until
     * it is cleared.
     */
    @Nullable private CameraTransition activeTransition;
    /**
     * Pose held when no transition is playing, and the start of the next dolly. It stays null
     * until a first shot is built, so getCurrentState can return null early on.
     */
    @Nullable private CameraState settledState;

    /**
     * Grows only while IDLE and is never wrapped, because cos and sin accept any angle.
     */
    private double idleOrbitAngleDegrees;
    private int idleShotIndex;
    private int ticksInCurrentIdleShot;

    private int ticksInCurrentPhase;
    /**
     * Starts at -1 so the first update sees a turn change.
     */
    private int lastObservedBattleTurn = -1;
    /**
     * Countdown set by onImpact and lowered once per tick. While it is positive, update requests
     * IMPACT_REACTION.
     */
    private int impactHoldTicksRemaining;

    @Nullable private UUID currentActingPokemonUuid;
    @Nullable private UUID pendingImpactTargetUuid;
    /**
     * Pokémon that the current sweep was built for. A different acting Pokémon in the same phase
     * chains a new sweep.
     */
    @Nullable private UUID sweepActingUuid;

    public DynamicDirector(TargetHandler targetHandler) {
        this.targetHandler = targetHandler;
        this.currentPhase = BattlePhase.IDLE;
        this.idleShotIndex = IDLE_SHOT_ORBIT_MID;
    }

    public void update(ClientBattleManager battleManager) {
        BattlePhase newPhase;

        if (battleManager.battleEnded) {
            newPhase = BattlePhase.BATTLE_END;
        } else {
            // The turn counter changing while the camera is still in ACTION_EXECUTION sends it
            // back to IDLE.
            boolean turnJustEnded = battleManager.battleTurn != lastObservedBattleTurn;
            lastObservedBattleTurn = battleManager.battleTurn;

            UUID actingUuid = findActingPokemonUuid(battleManager);
            currentActingPokemonUuid = actingUuid;

            if (turnJustEnded && currentPhase == BattlePhase.ACTION_EXECUTION) {
                newPhase = BattlePhase.IDLE;
            } else {
                BattleMode mode = battleManager.getMode();
                newPhase = BattlePhase.fromBattleMode(mode);

                // WAITING normally maps through fromBattleMode, but an animating Pokémon turns it
                // into an attack sweep.
                if (mode == BattleMode.WAITING && actingUuid != null) {
                    newPhase = BattlePhase.ACTION_EXECUTION;
                }
            }

            // The impact hold outranks transformation flags, and both outrank the mode-derived
            // phase. BATTLE_END is set in the other branch and is never overridden.
            if (impactHoldTicksRemaining > 0) {
                newPhase = BattlePhase.IMPACT_REACTION;
            } else if (battleManager.megaEvolving
                    || battleManager.dynamaxing
                    || battleManager.hasUltraBurst) {
                newPhase = BattlePhase.TRANSFORM_SEQUENCE;
            }
        }

        int minHold = CameraConfig.MIN_SHOT_HOLD_TICKS.getAsInt();
        boolean transitionInFlight = activeTransition != null;

        if (newPhase != currentPhase) {
            // BATTLE_END always pre-empts. Any other phase waits until the current
            // transition has finished and the minimum shot hold has elapsed.
            if (newPhase == BattlePhase.BATTLE_END
                    || (!transitionInFlight && ticksInCurrentPhase >= minHold)) {
                // If transitionTo cannot build a pose, it leaves the phase unchanged, so the same
                // request is retried on the next tick.
                transitionTo(newPhase, battleManager);
            }
        } else if (newPhase == BattlePhase.ACTION_EXECUTION
                && !transitionInFlight
                && currentActingPokemonUuid != null
                && !currentActingPokemonUuid.equals(sweepActingUuid)
                && ticksInCurrentPhase >= minHold) {
            // second trigger: chain a new sweep when a different Pokémon starts acting
            transitionTo(BattlePhase.ACTION_EXECUTION, battleManager);
        }

        // Runs after any switch, so on the tick IDLE is entered the new dolly is in flight and
        // only the cut timer moves.
        if (currentPhase == BattlePhase.IDLE) {
            updateIdleRoam();
        }

        advanceCurrentPhase();
    }

    private void updateIdleRoam() {
        ticksInCurrentIdleShot++;
        boolean justCut = false;

        // Example: with a minimum hold of 10 and a cut interval of 4 seconds, the floor is 20 and
        // the interval is 80 ticks. At 0.5 seconds it would be 10, so the floor of 20 wins.
        int cutIntervalFloored = Math.max(20, CameraConfig.MIN_SHOT_HOLD_TICKS.getAsInt());
        int cutIntervalTicks = Math.max(cutIntervalFloored,
                (int) (CameraConfig.IDLE_CUT_INTERVAL_SEC.getAsDouble() * 20.0));

        if (ticksInCurrentIdleShot >= cutIntervalTicks) {
            ticksInCurrentIdleShot = 0;
            idleShotIndex = (idleShotIndex + 1) % IDLE_SHOT_COUNT;
            justCut = true;
        }

        // While a dolly into IDLE plays, shots still cycle, but the pose is left to the
        // transition.
        if (activeTransition != null) {
            return;
        }

        CameraState desired = buildIdleShotState();
        if (desired == null) {
            return;
        }

        // A new shot or the first pose is a hard cut. Otherwise the settled pose is blended toward
        // the moving orbit by SMOOTHING_WEIGHT each tick.
        if (justCut || settledState == null) {
            settledState = desired;
        } else {
            settledState = CameraState.lerp(settledState, desired, (float) CameraConfig.SMOOTHING_WEIGHT.getAsDouble());
        }
    }

    @Nullable
    private CameraState buildIdleShotState() {
        // Tries the current shot first, then the other indices in order. It returns null only when
        // all three targets are unusable.
        CameraState state = buildIdleShot(idleShotIndex);
        for (int fallback = 0; state == null && fallback < IDLE_SHOT_COUNT; fallback++) {
            if (fallback != idleShotIndex) {
                state = buildIdleShot(fallback);
            }
        }
        return state;
    }

    @Nullable
    private CameraState buildIdleShot(int shotIndex) {
        return switch (shotIndex) {
            // The focus shots sit at 120 and 240 degrees ahead of the shared orbit angle, at 0.6
            // of the radius and half the altitude.
            case IDLE_SHOT_FOCUS_PLAYER -> buildOrbitShot(targetHandler.getPlayerTarget(), 0.6, 0.5, 120.0);
            case IDLE_SHOT_FOCUS_ENEMY -> buildOrbitShot(targetHandler.getEnemyTarget(), 0.6, 0.5, 240.0);
            default -> buildOrbitShot(targetHandler.getMidTarget(), 1.0, 1.0, 0.0);
        };
    }

    @Nullable
    private CameraState buildOrbitShot(@Nullable CameraTarget target, double radiusScale,
                                       double altitudeScale, double angleOffsetDegrees) {
        if (target == null || !target.isValidTarget()) {
            return null;
        }
        Vec3 focus = target.get();
        // The eye circles the focus horizontally at the configured radius and height, so advancing
        // the idle angle moves the camera round.
        Vec3 pos = PathInterpEngine.orbitPosition(
                focus,
                CameraConfig.IDLE_ORBIT_RADIUS.getAsDouble() * radiusScale,
                CameraConfig.IDLE_ALTITUDE_OFFSET.getAsDouble() * altitudeScale,
                idleOrbitAngleDegrees + angleOffsetDegrees);
        return lookingAt(pos, focus, (float) CameraConfig.DEFAULT_FOV.getAsDouble());
    }

    @Nullable
    private static UUID findActingPokemonUuid(ClientBattleManager battleManager) {
        // Searches our side, then allies, then enemies; the first match wins.
        UUID found = findActingPokemonUuid(battleManager.displayedOurPokemon);
        if (found != null) return found;
        found = findActingPokemonUuid(battleManager.displayedAllyPokemon);
        if (found != null) return found;
        return findActingPokemonUuid(battleManager.displayedEnemyPokemon);
    }

    @Nullable
    private static UUID findActingPokemonUuid(@Nullable PixelmonClientData[] group) {
        if (group == null) {
            return null;
        }
        // A Pokémon counts as acting when it has an active animation and no active
        // SwitchAnimation. Null entries and entries without a UUID are skipped.
        for (PixelmonClientData data : group) {
            if (data == null || data.pokemonUUID == null) {
                continue;
            }
            UUID uuid = data.pokemonUUID;
            if (!ClientBattleAnimationFactory.hasActiveAnimation(uuid)) {
                continue;
            }
            if (!ClientBattleAnimationFactory.hasActiveAnimationOfType(uuid, SwitchAnimation.class)) {
                return uuid;
            }
        }
        return null;
    }

    /**
     * Only records the impact. The phase change happens on later update calls through the hold
     * countdown.
     */
    public void onImpact(ImpactType type, UUID targetUuid) {
        shake.trigger(type);
        pendingImpactTargetUuid = targetUuid;
        impactHoldTicksRemaining = CameraConfig.IMPACT_REACTION_HOLD_TICKS.getAsInt();
    }

    /**
     * Returns null for ACTION_EXECUTION, which is built as a sweep elsewhere, and whenever a
     * needed target is missing. transitionTo treats null as "stay put".
     */
    @Nullable
    private CameraState buildTargetStateFor(BattlePhase phase, ClientBattleManager battleManager) {
        return switch (phase) {
            case IDLE -> buildIdleShotState();

            case COMMAND_SELECTION -> {
                CameraTarget p = targetHandler.getPlayerTarget();
                CameraTarget e = targetHandler.getEnemyTarget();
                if (p == null || e == null || !p.isValidTarget() || !e.isValidTarget()) {
                    yield null;
                }
                // Over-the-shoulder view: 3 blocks behind the player along the player-to-enemy
                // line and 2 up, looking at the enemy.
                Vec3 forward = e.get().subtract(p.get()).normalize();
                Vec3 pos = p.get().subtract(forward.scale(3.0)).add(new Vec3(0.0, 2.0, 0.0));
                yield lookingAt(pos, e.get(), (float) CameraConfig.COMMAND_FOV.getAsDouble());
            }

            case IMPACT_REACTION -> {
                CameraTarget defender = resolveImpactDefender(battleManager);
                if (defender == null || !defender.isValidTarget()) {
                    yield null;
                }
                // The offset is along world +z, not along the battle line, so the side the
                // defender is seen from depends on arena orientation.
                Vec3 pos = defender.get().add(new Vec3(0.0, 0.0, CameraConfig.IMPACT_CLOSE_RADIUS.getAsDouble()));
                yield lookingAt(pos, defender.get(), (float) CameraConfig.IMPACT_FOV_SPIKE.getAsDouble());
            }

            case FAINT_SWITCH -> {
                CameraTarget mid = targetHandler.getMidTarget();
                if (mid == null) {
                    yield null;
                }
                // Fixed world offset, 4 up and 8 along +z, looking at the midpoint between the
                // sides.
                Vec3 pos = mid.get().add(new Vec3(0.0, 4.0, 8.0));
                yield lookingAt(pos, mid.get(), (float) CameraConfig.DEFAULT_FOV.getAsDouble());
            }

            // Reuses the impact close-up, with the same defender resolution.
            case REVIVE -> buildTargetStateFor(BattlePhase.IMPACT_REACTION, battleManager);

            // Reuses the over-the-shoulder command view.
            case TRANSFORM_SEQUENCE -> buildTargetStateFor(BattlePhase.COMMAND_SELECTION, battleManager);

            case TRANSITIONAL -> settledState;

            case BATTLE_END -> {
                CameraTarget field = targetHandler.getFieldTarget();
                if (field == null) {
                    yield null;
                }
                Vec3 pos = field.get().add(new Vec3(0.0, CameraConfig.BATTLE_END_ELEVATION.getAsDouble(),
                        CameraConfig.BATTLE_END_PULLBACK_RADIUS.getAsDouble()));
                yield lookingAt(pos, field.get(), (float) CameraConfig.BATTLE_END_FOV.getAsDouble());
            }

            case ACTION_EXECUTION -> null; // built separately via buildActionExecutionTransition
        };
    }

    /**
     * Prefers the entity named by the last impact if it is loaded and alive. Otherwise it uses the
     * enemy target, then the player target, and may still return null.
     */
    private CameraTarget resolveImpactDefender(ClientBattleManager battleManager) {
        if (pendingImpactTargetUuid != null) {
            PixelmonEntity entity = battleManager.getEntity(pendingImpactTargetUuid);
            if (entity != null && entity.isAlive()) {
                return new CameraTargetEntity(entity);
            }
        }
        CameraTarget enemy = targetHandler.getEnemyTarget();
        return enemy != null ? enemy : targetHandler.getPlayerTarget();
    }

    @Nullable
    private CameraTransition buildActionExecutionTransition(ClientBattleManager battleManager) {
        // A missing or unknown UUID is treated as the player side attacking the enemy.
        UUID actingUuid = currentActingPokemonUuid;
        boolean actingIsEnemy = actingUuid != null
                && battleManager.getPokemon(actingUuid) != null
                && battleManager.isEnemyPokemon(battleManager.getPokemon(actingUuid));

        CameraTarget attacker = actingIsEnemy
                ? targetHandler.getEnemyTarget()
                : targetHandler.getPlayerTarget();
        CameraTarget defender = actingIsEnemy
                ? targetHandler.getPlayerTarget()
                : targetHandler.getEnemyTarget();

        if (attacker == null || defender == null
                || !attacker.isValidTarget() || !defender.isValidTarget()) {
            return null;
        }

        Vec3 attackerPos = attacker.get();
        Vec3 defenderPos = defender.get();
        Vec3 forward = defenderPos.subtract(attackerPos);
        // Attacker and defender at the same spot give no direction to sweep along.
        if (forward.lengthSqr() < 1.0E-6) {
            return null;
        }
        forward = forward.normalize();

        // Example: attacker at (0,64,0) and defender at (10,64,0) give forward (1,0,0). The sweep
        // runs from (-3,66,0) to (13,66,0), looking at the defender throughout.
        Vec3 attackerAnchor = attackerPos.subtract(forward.scale(3.0)).add(new Vec3(0.0, 2.0, 0.0));
        Vec3 defenderAnchor = defenderPos.add(forward.scale(3.0)).add(new Vec3(0.0, 2.0, 0.0));

        // The field of view narrows from the default to ACTION_FOV_MIN over the strike.
        float startFov = (float) CameraConfig.DEFAULT_FOV.getAsDouble();
        float endFov = (float) CameraConfig.ACTION_FOV_MIN.getAsDouble();

        CameraState startState = lookingAt(attackerAnchor, defenderPos, startFov);
        CameraState endState = lookingAt(defenderAnchor, defenderPos, endFov);

        int durationTicks = CameraConfig.ACTION_STRIKE_DURATION_TICKS.getAsInt();
        return CameraTransition.sweepBehindTargets(
                attackerAnchor, defenderAnchor,
                startState.yaw(), startState.pitch(),
                endState.yaw(), endState.pitch(),
                startFov, endFov,
                durationTicks,
                CameraConfig.EASING_TYPE.get());
    }

    /**
     * Sweep and TRANSITIONAL last one tick, the end-of-battle pullback 40, and all other phases
     * the configured return dolly.
     */
    private static int transitionDurationFor(BattlePhase phase) {
        return switch (phase) {
            case IDLE,
                 COMMAND_SELECTION,
                 IMPACT_REACTION,
                 FAINT_SWITCH,
                 REVIVE,
                 TRANSFORM_SEQUENCE -> CameraConfig.RETURN_DOLLY_DURATION_TICKS.getAsInt();
            case TRANSITIONAL, ACTION_EXECUTION -> 1;
            case BATTLE_END -> 40;
        };
    }

    private void transitionTo(BattlePhase next, ClientBattleManager battleManager) {
        // Drops any running transition and freezes on the settled pose without building a target.
        if (next == BattlePhase.TRANSITIONAL) {
            activeTransition = null;
            currentPhase = next;
            ticksInCurrentPhase = 0;
            return;
        }

        // A sweep that cannot be built leaves phase, transition and counters untouched.
        if (next == BattlePhase.ACTION_EXECUTION) {
            CameraTransition sweep = buildActionExecutionTransition(battleManager);
            if (sweep == null) {
                return;
            }
            activeTransition = sweep;
            sweepActingUuid = currentActingPokemonUuid;
        } else {
            CameraState target = buildTargetStateFor(next, battleManager);
            if (target == null) {
                return;
            }
            // With no settled pose yet, the dolly starts and ends on the target, which amounts to
            // a cut.
            CameraState from = settledState != null ? settledState : target;
            activeTransition = CameraTransition.dollyTo(from, target,
                    transitionDurationFor(next), CameraConfig.EASING_TYPE.get());
        }

        currentPhase = next;
        ticksInCurrentPhase = 0;
        // Restarts the idle cut timer so each idle stretch holds its first shot for a full
        // interval.
        if (next == BattlePhase.IDLE) {
            ticksInCurrentIdleShot = 0;
        }
    }

    private void advanceCurrentPhase() {
        shake.tick();
        ticksInCurrentPhase++;

        if (activeTransition != null) {
            activeTransition.tick();
            if (activeTransition.isComplete()) {
                // The finished transition's pose becomes the settled pose that idle smoothing and
                // the next dolly start from.
                settledState = activeTransition.interpolate(0f);
                activeTransition = null;
            }
        }

        if (impactHoldTicksRemaining > 0) {
            impactHoldTicksRemaining--;
        }

        if (currentPhase == BattlePhase.IDLE) {
            // Example: a speed of 10 degrees per second adds 0.5 degrees per tick.
            idleOrbitAngleDegrees += CameraConfig.IDLE_ORBIT_SPEED.getAsDouble() / 20.0;
        }
    }

    /**
     * Per-frame read. It may also retire a completed transition, as the tick step does, and
     * returns null if no pose has been built yet.
     */
    public CameraState getCurrentState(float partialTicks) {
        if (activeTransition != null) {
            CameraState state = activeTransition.interpolate(partialTicks);
            if (activeTransition.isComplete()) {
                settledState = state;
                activeTransition = null;
            }
            return state;
        }
        return settledState;
    }

    public CameraShake getShake() {
        return shake;
    }

    public BattlePhase getCurrentPhase() {
        return currentPhase;
    }

    /** UUID of the Pokémon currently animating, or null if none. */
    @Nullable
    public UUID getCurrentActingPokemonUuid() {
        return currentActingPokemonUuid;
    }

    public int getTicksInCurrentPhase() {
        return ticksInCurrentPhase;
    }

    /**
     * Skips the gating in update: no minimum hold, and it ignores a transition in flight.
     */
    public void forceTransitionTo(BattlePhase phase, ClientBattleManager battleManager) {
        transitionTo(phase, battleManager);
    }

    /**
     * Converts an eye and a target into Minecraft yaw and pitch, where yaw 0 faces +z and a
     * positive pitch looks down. Example: eye at the origin with the target at (0,0,5) gives atan2
     * of 90 degrees, minus 90, so yaw 0. A higher target gives negative pitch.
     */
    private static CameraState lookingAt(Vec3 eyePos, Vec3 lookTarget, float fov) {
        double dx = lookTarget.x - eyePos.x;
        double dy = lookTarget.y - eyePos.y;
        double dz = lookTarget.z - eyePos.z;
        double horizontalDist = Math.sqrt(dx * dx + dz * dz);
        float pitch = Mth.wrapDegrees((float) -(Mth.atan2(dy, horizontalDist) * 180.0 / Math.PI));
        float yaw = Mth.wrapDegrees((float) (Mth.atan2(dz, dx) * 180.0 / Math.PI) - 90.0f);
        pitch += hudFramingPitchOffsetDegrees(fov);
        pitch = Mth.clamp(pitch, -90.0f, 90.0f);
        return new CameraState(eyePos, yaw, pitch, fov);
    }

    /**
     * Tilts the view down so the subject sits above screen centre by the HUD's share of the
     * GUI-scaled height. Example: 60 units of 240 gives 0.25; with a field of view of 70,
     * atan(0.25 × tan 35°) is about 9.9 degrees. The share is capped at 0.45, and zero or negative
     * sizes give no offset.
     */
    private static float hudFramingPitchOffsetDegrees(float fov) {
        double hudGuiUnits = CameraConfig.FRAMING_HUD_HEIGHT_GUI_UNITS.getAsDouble();
        if (hudGuiUnits <= 0.0) {
            return 0.0f;
        }
        int guiScaledHeight = Minecraft.getInstance().getWindow().getGuiScaledHeight();
        if (guiScaledHeight <= 0) {
            return 0.0f;
        }
        double hudFraction = Math.min(hudGuiUnits / guiScaledHeight, 0.45);
        double offsetRadians = Math.atan(hudFraction * Math.tan(Math.toRadians(fov / 2.0)));
        return (float) Math.toDegrees(offsetRadians);
    }
}
