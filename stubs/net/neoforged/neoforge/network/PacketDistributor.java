// Stand-in for NeoForge (the host): the connection to a player's client, within this one process.
package net.neoforged.neoforge.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {

    private PacketDistributor() {}

    /**
     * Encodes the payload with the codec registered for its type, decodes it on the client side and
     * hands the copy to the registered client handler, whose work runs at once on this thread.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        PayloadRegistrar.Registration<?> registration = PayloadRegistrar.toClient(payload.type());
        if (registration == null) {
            throw new IllegalStateException("No client-bound payload registered as " + payload.type().id());
        }
        deliver(registration, player, payload);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(
            PayloadRegistrar.Registration<T> registration, ServerPlayer player, CustomPacketPayload payload) {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        registration.codec().encode(buffer, (T) payload);
        T copy = registration.codec().decode(buffer);
        player.received.add(copy);
        registration.handler().handle(copy, Runnable::run);
    }
}
