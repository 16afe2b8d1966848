/*
 * Checks that the mod is wired to its mixins and that the camera controller answers the hooks
 * those mixins call. The first test reads the mod manifest and the mixin config from the classpath
 * and matches fixed strings. The second drives a client battle through Host ticks. It expects the
 * controller to switch on after one tick, hold a fixed shot during command selection, and head
 * back to its idle spot within ten ticks of a turn-end signal. Turning the config switch off must
 * deactivate it at once.
 */
package com.example.pixelmoncinematiccam.mixin;

import static com.example.pixelmoncinematiccam.Host.assertNear;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.pixelmoncinematiccam.Host;
import com.example.pixelmoncinematiccam.camera.CinematicCameraController;
import com.example.pixelmoncinematiccam.config.CameraConfig;
import com.pixelmonmod.pixelmon.api.battles.BattleMode;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class MixinHooksTest {

    /**
     * Reads a classpath resource whole as UTF-8. A missing resource makes getResourceAsStream
     * return null, so readAllBytes throws NullPointerException and the test fails rather than
     * comparing against an empty string.
     */
    private static String resource(String name) throws IOException {
        try (InputStream in = MixinHooksTest.class.getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    void theModNamesTheMixinConfigWhichListsTheThreeClientMixins() throws IOException {
        assertTrue(resource("/META-INF/neoforge.mods.toml").contains("config=\"pixelmoncinematiccam.mixins.json\""));
        // Whitespace is stripped so the checks below do not depend on how the JSON is laid out.
        // The client array must still hold exactly these three names in this order.
        String config = resource("/pixelmoncinematiccam.mixins.json").replaceAll("\\s", "");
        assertTrue(config.contains("\"package\":\"com.example.pixelmoncinematiccam.mixin\""));
        assertTrue(config.contains("\"client\":[\"CameraEntityMixin\",\"ClientBattleManagerMixin\",\"UpdateTurnPacketMixin\"]"));
    }

    @Test
    void theControllerAnswersTheMixinsAndATurnUpdateSendsTheCameraBackToIdle() {
        Host.newBattle();
        // The ten-tick waits further down are sized to this ten-tick return dolly.
        CameraConfig.MIN_SHOT_HOLD_TICKS.set(0);
        CameraConfig.RETURN_DOLLY_DURATION_TICKS.set(10);
        assertFalse(CinematicCameraController.isActive());
        // One tick is enough to make the controller active.
        Host.tick(1);
        assertTrue(CinematicCameraController.isActive());
        assertFalse(CinematicCameraController.shouldDeferRemoval());

        Host.battle.mode = BattleMode.CHOOSE_ATTACK;
        Host.tick(10);
        // During command selection the camera settles exactly on this point, within 1e-6.
        assertNear(new Vec3(0, 67, -3), Host.cameraPos(), 1e-6);
        // Called directly here, standing for the turn update the test name refers to.
        CinematicCameraController.onTurnEndSignal();
        Host.tick(10);
        // The looser 0.05 tolerance allows for where the ten-tick return leaves the camera.
        assertNear(new Vec3(6, 68, 4), Host.cameraPos(), 0.05);

        CameraConfig.ENABLED.set(false);
        // No tick is needed; the switch takes effect on the next query.
        assertFalse(CinematicCameraController.isActive());
    }
}
