// Stand-in for NeoForge (the host): the enum codec.
package net.neoforged.neoforge.network.codec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class NeoForgeStreamCodecs {

    private NeoForgeStreamCodecs() {}

    /** Sends the constant's ordinal. */
    public static <E extends Enum<E>> StreamCodec<RegistryFriendlyByteBuf, E> enumCodec(Class<E> type) {
        return StreamCodec.of(
                (buffer, value) -> buffer.writeInt(value.ordinal()),
                buffer -> type.getEnumConstants()[buffer.readInt()]);
    }
}
