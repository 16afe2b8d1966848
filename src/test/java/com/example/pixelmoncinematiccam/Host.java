/*
 * Stands the mod up the way the loader would and builds the client and server battle fixtures that
 * the other tests drive. The static block runs once per JVM. It constructs the mod on a private
 * mod bus, then posts payload registration and common setup. newBattle() resets every public
 * config value, ends any earlier battle with one tick, and installs a fresh ClientBattleManager
 * and battle CameraEntity in both ClientProxy and Minecraft. Tests then advance time with tick(),
 * which posts client post-tick events on the NeoForge bus, and read results through cameraPos()
 * and fov(). All of this is static state that each call overwrites, so a test has to call
 * newBattle() before relying on the fields.
 */
package com.example.pixelmoncinematiccam;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.pixelmoncinematiccam.config.CameraConfig;
import com.pixelmonmod.pixelmon.battles.BattleRegistry;
import com.pixelmonmod.pixelmon.battles.controller.BattleController;
import com.pixelmonmod.pixelmon.battles.controller.participants.BattleParticipant;
import com.pixelmonmod.pixelmon.client.ClientProxy;
import com.pixelmonmod.pixelmon.client.camera.CameraEntity;
import com.pixelmonmod.pixelmon.client.camera.CameraMode;
import com.pixelmonmod.pixelmon.client.gui.battles.ClientBattleManager;
import com.pixelmonmod.pixelmon.client.gui.battles.PixelmonClientData;
import com.pixelmonmod.pixelmon.entities.pixelmon.PixelmonEntity;

import java.lang.reflect.Field;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * Plays the host for the tests: the mod is constructed once, as the loader does, and each test
 * sets up a fresh client battle: our Pokémon at (0, 64, 0), theirs at (0, 64, 8), eyes one block up.
 */
public final class Host {

    /**
     * The mod's own bus. The mod's listeners are registered on it, and the static block posts the
     * loader's lifecycle events to it.
     */
    public static final IEventBus MOD_BUS = BusBuilder.builder().build();
    /**
     * Records what the mod registers on its container; LoadTest compares its configs list.
     */
    public static final ModContainer CONTAINER = new ModContainer();
    /** The anchors of the battle newBattle() sets up: T_p, T_e, and T_mid (also T_field). */
    public static final Vec3 T_P = new Vec3(0, 65, 0);
    /**
     * Their Pokémon at (0, 64, 8) with eyes one block up.
     */
    public static final Vec3 T_E = new Vec3(0, 65, 8);
    /**
     * Halfway between T_P and T_E: z = (0 + 8) / 2 = 4.
     */
    public static final Vec3 T_MID = new Vec3(0, 65, 4);

    /**
     * These fields are reassigned by every newBattle() or newServerBattle() call, so they describe
     * only the latest battle.
     */
    public static UUID ours;
    public static UUID theirs;
    public static ClientBattleManager battle;
    public static CameraEntity camera;
    public static ServerPlayer player;

    static {
        // The constructor subscribes the mod's listeners, so it has to run before the two posts
        // that follow, or those posts would reach no one.
        new PixelmonCinematicCamMod(MOD_BUS, CONTAINER);
        MOD_BUS.post(new RegisterPayloadHandlersEvent());
        // Posted after payload registration, matching the order the tests rely on for the loader.
        MOD_BUS.post(new FMLCommonSetupEvent());
    }

    private Host() {}

    /** Resets the config, ends any earlier battle, and starts a new one with its camera. */
    public static void newBattle() {
        // Resetting first keeps values set by an earlier test from leaking into this battle and
        // into the ticks below.
        resetConfig();
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.level = new Level();
        minecraft.player = new LocalPlayer();
        // The player stands 4 blocks behind our Pokémon. The controller tests expect the camera
        // target at this spot's eye height, (0, 65.62, -4).
        minecraft.player.setPos(0, 64, -4);
        ClientProxy.camera = null;
        ClientProxy.battleManager = new ClientBattleManager();
        ClientProxy.battleManager.battleEnded = true;
        // With no camera and an ended battle installed, one tick lets the mod let go of anything
        // it held from a previous battle before the new one appears.
        tick(1);

        ours = UUID.randomUUID();
        theirs = UUID.randomUUID();
        battle = new ClientBattleManager();
        battle.displayedOurPokemon = new PixelmonClientData[] {new PixelmonClientData(ours)};
        battle.displayedEnemyPokemon = new PixelmonClientData[] {new PixelmonClientData(theirs)};
        // Each entity is keyed by the UUID in the matching displayed array, so the mod can find it
        // from the sendout lists.
        battle.entities.put(ours, pokemonAt(0, 64, 0));
        battle.entities.put(theirs, pokemonAt(0, 64, 8));
        ClientProxy.battleManager = battle;
        camera = new CameraEntity(CameraMode.Battle);
        ClientProxy.camera = camera;
        // The camera is registered both as Pixelmon's battle camera and as Minecraft's render
        // camera. The FOV tests show the FOV is replaced only while the render camera is this
        // entity.
        minecraft.setCameraEntity(camera);
    }

    public static PixelmonEntity pokemonAt(double x, double y, double z) {
        PixelmonEntity entity = new PixelmonEntity(1.0);
        entity.setPos(x, y, z);
        return entity;
    }

    /** The same battle on the server, with {@link #player} taking part. */
    public static BattleController newServerBattle() {
        // A fresh ServerPlayer each call, so its received list starts empty and counts only
        // payloads sent after this point.
        player = new ServerPlayer();
        BattleController server = new BattleController();
        server.participants.add(new BattleParticipant(player));
        // The battle is registered with BattleRegistry as well as returned, unlike the
        // unregistered battle LoadTest builds by hand.
        BattleRegistry.registerBattle(server);
        return server;
    }

    public static Vec3 cameraPos() {
        // Uses the eye Y, so expected positions in tests are eye-level points, such as (6, 68, 4)
        // for the first idle shot.
        return new Vec3(camera.getX(), camera.getEyeY(), camera.getZ());
    }

    /** The FOV the game gets for a frame whose own FOV is 30. */
    public static double fov() {
        // Posts a ComputeFov event carrying 30 and returns what the listeners leave in it. A
        // result of exactly 30 means nothing replaced it.
        return NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(30.0)).getFOV();
    }

    public static void assertNear(Vec3 expected, Vec3 actual, double tolerance) {
        // Compares by Euclidean distance. A tolerance of 0.0 therefore demands an exact match on
        // every axis.
        assertTrue(expected.subtract(actual).length() <= tolerance, () -> "expected " + expected + " but was " + actual);
    }

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // One post is one game tick; nothing here simulates partial render ticks.
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        }
    }

    public static void resetConfig() {
        try {
            // getFields() returns public fields only, so only public static ConfigValue fields are
            // reset. get(null) works because those fields are static.
            for (Field field : CameraConfig.class.getFields()) {
                if (field.get(null) instanceof ModConfigSpec.ConfigValue<?> value) {
                    reset(value);
                }
            }
        } catch (IllegalAccessException e) {
            // Rethrown as an AssertionError so that the test calling this fails with the cause
            // attached.
            throw new AssertionError(e);
        }
    }

    private static <T> void reset(ModConfigSpec.ConfigValue<T> value) {
        // The generic helper captures the wildcard type, so getDefault() can be passed to set()
        // without a cast.
        value.set(value.getDefault());
    }
}
