package net.garvofen.testing;

import net.neoforged.neoforge.event.RegisterGameTestsEvent;

public final class GarvoFenGameTests {
    public static void register(RegisterGameTestsEvent event) {}
}
