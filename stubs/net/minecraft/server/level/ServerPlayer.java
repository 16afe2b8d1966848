// Stand-in for Minecraft (the host): a player on the server, whose client is reached through PacketDistributor.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.Entity;

public class ServerPlayer extends Entity {

    /** The payloads that reached this player's client, as decoded there. */
    public final List<CustomPacketPayload> received = new ArrayList<>();

    public ServerPlayer() {
        super(1.62);
    }
}
