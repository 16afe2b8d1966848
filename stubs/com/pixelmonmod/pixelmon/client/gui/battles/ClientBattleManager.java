// Stand-in for the Pokémon mod (the host): the client's mirror of the running battle.
package com.pixelmonmod.pixelmon.client.gui.battles;

import com.pixelmonmod.pixelmon.api.battles.BattleMode;
import com.pixelmonmod.pixelmon.client.ClientProxy;
import com.pixelmonmod.pixelmon.client.camera.movement.CameraMovement;
import com.pixelmonmod.pixelmon.entities.pixelmon.PixelmonEntity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;

public class ClientBattleManager {

    public boolean battleEnded;
    public int battleTurn;
    public boolean megaEvolving;
    public boolean dynamaxing;
    public boolean hasUltraBurst;
    public BattleMode mode = BattleMode.WAITING;
    public PixelmonClientData[] displayedOurPokemon = new PixelmonClientData[0];
    public PixelmonClientData[] displayedAllyPokemon = new PixelmonClientData[0];
    public PixelmonClientData[] displayedEnemyPokemon = new PixelmonClientData[0];
    /** The entities of the Pokémon in battle, by Pokémon UUID. */
    public final Map<UUID, PixelmonEntity> entities = new HashMap<>();

    public BattleMode getMode() { return mode; }

    public PixelmonEntity getEntity(UUID pokemonUuid) { return entities.get(pokemonUuid); }

    public PixelmonClientData getPokemon(UUID pokemonUuid) {
        return Stream.of(displayedOurPokemon, displayedAllyPokemon, displayedEnemyPokemon)
                .flatMap(Arrays::stream)
                .filter(data -> data != null && pokemonUuid.equals(data.pokemonUUID))
                .findFirst().orElse(null);
    }

    public boolean isEnemyPokemon(PixelmonClientData data) {
        return Arrays.stream(displayedEnemyPokemon).anyMatch(enemy -> Objects.equals(enemy, data));
    }

    /** Points the battle camera at the Pokémon with a movement of its own. */
    public void setCameraToPixelmon() { replaceCameraMovement(); }

    /** Points the battle camera at the player with a movement of its own. */
    public void setCameraToPlayer() { replaceCameraMovement(); }

    private static void replaceCameraMovement() {
        if (ClientProxy.camera != null) {
            ClientProxy.camera.setMovement(new CameraMovement(Minecraft.getInstance().level, ClientProxy.camera));
        }
    }
}
