package net.garvofen.server;

import net.neoforged.neoforge.event.RegisterGameTestsEvent;

public final class ServerGameTests {
    public static void register(RegisterGameTestsEvent event) {}
}
