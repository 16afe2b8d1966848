// Stand-in for NeoForge (the host): a config spec whose values hold their defaults until set.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.DoubleSupplier;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import javax.annotation.Nullable;

public class ModConfigSpec {

    private ModConfigSpec() {}

    public static class Builder {

        private final List<String> section = new ArrayList<>();

        public Builder push(String name) {
            section.add(name);
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        /** Comments only go into the config file, which this stand-in does not write. */
        public Builder comment(String comment) {
            return this;
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return new BooleanValue(path(key), defaultValue);
        }

        public DoubleValue defineInRange(String key, double defaultValue, double min, double max) {
            return new DoubleValue(path(key), defaultValue, new Range<>(min, max));
        }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            return new IntValue(path(key), defaultValue, new Range<>(min, max));
        }

        public <E extends Enum<E>> EnumValue<E> defineEnum(String key, E defaultValue) {
            return new EnumValue<>(path(key), defaultValue);
        }

        /**
         * Returns an empty spec that records no values, whereas in NeoForge the built spec holds
         * every value defined on the builder.
         */
        public ModConfigSpec build() {
            return new ModConfigSpec();
        }

        private List<String> path(String key) {
            List<String> path = new ArrayList<>(section);
            path.add(key);
            return List.copyOf(path);
        }
    }

    public record Range<V>(V min, V max) {}

    public static class ConfigValue<T> implements Supplier<T> {

        private final List<String> path;
        private final T defaultValue;
        @Nullable private final Range<T> range;
        private T value;

        ConfigValue(List<String> path, T defaultValue, @Nullable Range<T> range) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.range = range;
            this.value = defaultValue;
        }

        public List<String> getPath() { return path; }

        public T getDefault() { return defaultValue; }

        @Nullable
        public Range<T> getRange() { return range; }

        /**
         * Gives the default, or the last value set, even with no config loaded; NeoForge's get
         * throws until its config has loaded.
         */
        @Override
        public T get() { return value; }

        /**
         * Only keeps the value in memory, whereas NeoForge writes it into the loaded config.
         */
        public void set(T value) { this.value = value; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> implements BooleanSupplier {
        BooleanValue(List<String> path, boolean defaultValue) { super(path, defaultValue, null); }

        @Override
        public boolean getAsBoolean() { return get(); }
    }

    public static class DoubleValue extends ConfigValue<Double> implements DoubleSupplier {
        DoubleValue(List<String> path, double defaultValue, Range<Double> range) { super(path, defaultValue, range); }

        @Override
        public double getAsDouble() { return get(); }
    }

    public static class IntValue extends ConfigValue<Integer> implements IntSupplier {
        IntValue(List<String> path, int defaultValue, Range<Integer> range) { super(path, defaultValue, range); }

        @Override
        public int getAsInt() { return get(); }
    }

    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        EnumValue(List<String> path, E defaultValue) { super(path, defaultValue, null); }
    }
}
