// Stand-in for Minecraft (the host): the UUID codec.
package net.minecraft.core;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class UUIDUtil {

    private UUIDUtil() {}

    /**
     * Typed to RegistryFriendlyByteBuf here; Minecraft's codec accepts any ByteBuf.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, UUID> STREAM_CODEC = StreamCodec.of(
            (buffer, uuid) -> {
                buffer.writeLong(uuid.getMostSignificantBits());
                buffer.writeLong(uuid.getLeastSignificantBits());
            },
            buffer -> new UUID(buffer.readLong(), buffer.readLong()));
}
