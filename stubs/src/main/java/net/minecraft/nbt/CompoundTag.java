// Stand-in for Minecraft's named tag map.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public final class CompoundTag {
    private final Map<String, Object> values = new HashMap<>();

    public long getLongOr(String key, long fallback) {
        // Only a stored Long counts here; Minecraft also converts other numeric tags.
        return values.get(key) instanceof Long value ? value : fallback;
    }

    public int getIntOr(String key, int fallback) {
        return values.get(key) instanceof Integer value ? value : fallback;
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    @Override
    public String toString() {
        return new java.util.TreeMap<>(values).toString();
    }
}
