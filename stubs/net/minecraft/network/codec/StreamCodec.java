// Stand-in for Minecraft (the host): writes a value to a buffer and reads it back.
package net.minecraft.network.codec;

import java.util.function.BiConsumer;
import java.util.function.Function;

public interface StreamCodec<B, V> {

    void encode(B buffer, V value);

    V decode(B buffer);

    /**
     * Minecraft has composite overloads for many field counts, but only the four-field one exists
     * here, with its own nested Function4.
     */
    interface Function4<T1, T2, T3, T4, R> {
        R apply(T1 first, T2 second, T3 third, T4 fourth);
    }

    static <B, V> StreamCodec<B, V> of(BiConsumer<B, V> encoder, Function<B, V> decoder) {
        return new StreamCodec<>() {
            @Override
            public void encode(B buffer, V value) { encoder.accept(buffer, value); }

            @Override
            public V decode(B buffer) { return decoder.apply(buffer); }
        };
    }

    /** Writes the four fields in order and reads them back in the same order. */
    static <B, C, T1, T2, T3, T4> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> codec1, Function<C, T1> getter1,
            StreamCodec<? super B, T2> codec2, Function<C, T2> getter2,
            StreamCodec<? super B, T3> codec3, Function<C, T3> getter3,
            StreamCodec<? super B, T4> codec4, Function<C, T4> getter4,
            Function4<T1, T2, T3, T4, C> factory) {
        return of((buffer, value) -> {
            codec1.encode(buffer, getter1.apply(value));
            codec2.encode(buffer, getter2.apply(value));
            codec3.encode(buffer, getter3.apply(value));
            codec4.encode(buffer, getter4.apply(value));
        }, buffer -> factory.apply(
                codec1.decode(buffer), codec2.decode(buffer), codec3.decode(buffer), codec4.decode(buffer)));
    }
}
