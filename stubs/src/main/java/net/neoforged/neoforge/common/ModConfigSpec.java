// Stand-in for NeoForge's config spec: values keep their default until set; the stand-in keeps
// them in memory only.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

public final class ModConfigSpec {
    public final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    /**
     * Does nothing here, while NeoForge writes the loaded config out to its file.
     */
    public void save() {
    }

    public static final class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /**
         * The comment is dropped here; NeoForge attaches it to the next defined value in the
         * config file.
         */
        public Builder comment(String comment) {
            return this;
        }

        public BooleanValue define(String name, boolean value) {
            return add(new BooleanValue(name, value));
        }

        public IntValue defineInRange(String name, int value, int min, int max) {
            return add(new IntValue(name, value, min, max));
        }

        public <E extends Enum<E>> EnumValue<E> defineEnum(String name, E value) {
            return add(new EnumValue<>(name, value));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, List<? extends T> value,
                Supplier<T> newElement, Predicate<Object> elementValid) {
            return add(new ConfigValue<>(name, value, o -> o instanceof List<?> list && list.stream().allMatch(elementValid)));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {
        public final String name;
        public final T defaultValue;
        private final Predicate<Object> valid;
        private T value;

        ConfigValue(String name, T defaultValue, Predicate<Object> valid) {
            this.name = name;
            this.defaultValue = defaultValue;
            this.valid = valid;
            this.value = defaultValue;
        }

        /**
         * Returns the default until set, where NeoForge throws if the config is not yet loaded.
         */
        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }

        public boolean test(Object value) {
            return valid.test(value);
        }
    }

    public static final class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String name, boolean value) {
            super(name, value, o -> o instanceof Boolean);
        }
    }

    public static final class IntValue extends ConfigValue<Integer> {
        IntValue(String name, int value, int min, int max) {
            super(name, value, o -> o instanceof Integer i && i >= min && i <= max);
        }
    }

    public static final class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        EnumValue(String name, E value) {
            super(name, value, o -> value.getDeclaringClass().isInstance(o));
        }
    }
}
