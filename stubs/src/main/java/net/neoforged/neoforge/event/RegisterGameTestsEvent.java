// Stand-in for NeoForge's mod-bus event that collects game tests.
package net.neoforged.neoforge.event;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.gametest.framework.GameTestHelper;
import net.neoforged.bus.api.Event;

public final class RegisterGameTestsEvent extends Event {
    public final Map<String, Consumer<GameTestHelper>> tests = new LinkedHashMap<>();

    public void register(String name, Consumer<GameTestHelper> test) {
        if (tests.putIfAbsent(name, test) != null) throw new IllegalArgumentException("duplicate game test " + name);
    }
}
