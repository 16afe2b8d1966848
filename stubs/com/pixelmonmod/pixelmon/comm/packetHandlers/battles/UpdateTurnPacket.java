// Stand-in for the Pokémon mod (the host): the server's word that a new turn has begun.
package com.pixelmonmod.pixelmon.comm.packetHandlers.battles;

import com.pixelmonmod.pixelmon.client.ClientProxy;

import net.neoforged.neoforge.network.handling.IPayloadContext;

public class UpdateTurnPacket {

    private final int turn;

    public UpdateTurnPacket(int turn) {
        this.turn = turn;
    }

    public void handlePacket(IPayloadContext context) {
        context.enqueueWork(() -> ClientProxy.battleManager.battleTurn = turn);
    }
}
