// Example start, playing the host's part: the loader constructs the mod, then the game runs a short battle through the stand-ins.
package example;

import com.example.pixelmoncinematiccam.PixelmonCinematicCamMod;
import com.example.pixelmoncinematiccam.camera.CinematicCameraController;
import com.pixelmonmod.pixelmon.Pixelmon;
import com.pixelmonmod.pixelmon.api.battles.BattleMode;
import com.pixelmonmod.pixelmon.api.events.battles.AttackEvent;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.battles.BattleRegistry;
import com.pixelmonmod.pixelmon.battles.controller.BattleController;
import com.pixelmonmod.pixelmon.battles.controller.participants.BattleParticipant;
import com.pixelmonmod.pixelmon.client.ClientProxy;
import com.pixelmonmod.pixelmon.client.camera.CameraEntity;
import com.pixelmonmod.pixelmon.client.camera.CameraMode;
import com.pixelmonmod.pixelmon.client.gui.battles.ClientBattleManager;
import com.pixelmonmod.pixelmon.client.gui.battles.PixelmonClientData;
import com.pixelmonmod.pixelmon.client.gui.battles.animation.ClientBattleAnimationFactory;
import com.pixelmonmod.pixelmon.entities.pixelmon.PixelmonEntity;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class ExampleBattle {

    private static int tick;

    public static void main(String[] args) {
        // The loader's part: construct the mod, then post its mod-bus events.
        IEventBus modBus = BusBuilder.builder().build();
        new PixelmonCinematicCamMod(modBus, new ModContainer());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new FMLCommonSetupEvent());

        // The client: a player facing two Pokémon eight blocks apart, and the battle camera.
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.level = new Level();
        minecraft.player = new LocalPlayer();
        minecraft.player.setPos(0, 64, -4);
        UUID ours = UUID.randomUUID();
        UUID theirs = UUID.randomUUID();
        ClientBattleManager battle = new ClientBattleManager();
        battle.displayedOurPokemon = new PixelmonClientData[] {new PixelmonClientData(ours)};
        battle.displayedEnemyPokemon = new PixelmonClientData[] {new PixelmonClientData(theirs)};
        battle.entities.put(ours, pokemonAt(0, 64, 0));
        battle.entities.put(theirs, pokemonAt(0, 64, 8));
        ClientProxy.battleManager = battle;
        ClientProxy.camera = new CameraEntity(CameraMode.Battle);
        minecraft.setCameraEntity(ClientProxy.camera);

        // The server: the same battle, with the player taking part.
        BattleController server = new BattleController();
        server.participants.add(new BattleParticipant(new ServerPlayer()));
        BattleRegistry.registerBattle(server);

        System.out.println("-- idle orbit");
        run(70);
        System.out.println("-- command selection");
        battle.mode = BattleMode.CHOOSE_ATTACK;
        run(70);
        System.out.println("-- our Pokémon attacks");
        battle.mode = BattleMode.WAITING;
        ClientBattleAnimationFactory.startAnimation(ours, "attack");
        run(65);
        System.out.println("-- the attack hits for 30 of 120 HP");
        Pixelmon.EVENT_BUS.post(new AttackEvent.Damage(server, new Pokemon(theirs, 120), 30));
        run(60);
        ClientBattleAnimationFactory.endAnimations(ours);
        System.out.println("-- the battle ends");
        battle.battleEnded = true;
        run(70);
    }

    private static PixelmonEntity pokemonAt(double x, double y, double z) {
        PixelmonEntity entity = new PixelmonEntity(1.0);
        entity.setPos(x, y, z);
        return entity;
    }

    /** Posts client ticks as the game does, printing the camera every five ticks. */
    private static void run(int ticks) {
        for (int i = 0; i < ticks; i++, tick++) {
            // Only the Post phase is posted here, while NeoForge's client loop posts
            // ClientTickEvent.Pre before it on every tick, so Pre listeners never run in this
            // example.
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            if (tick % 5 == 0) {
                CameraEntity camera = ClientProxy.camera;
                // The game posts ComputeFov once per rendered frame, starting from the player's
                // FOV setting; here it is posted only every fifth tick and starts from a fixed 70,
                // so FOV listeners run far less often.
                double fov = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(70.0)).getFOV();
                System.out.printf("tick %3d  pos (%6.2f, %6.2f, %6.2f)  yaw %7.2f  pitch %6.2f  fov %5.1f  active %b  defer %b%n",
                        tick, camera.getX(), camera.getEyeY(), camera.getZ(), camera.getYRot(), camera.getXRot(),
                        fov, CinematicCameraController.isActive(), CinematicCameraController.shouldDeferRemoval());
            }
        }
    }
}
