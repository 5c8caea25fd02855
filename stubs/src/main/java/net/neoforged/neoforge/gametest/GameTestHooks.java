// Stand-in for NeoForge's game-test switch: on when system property neoforge.enableGameTest is true.
package net.neoforged.neoforge.gametest;

public final class GameTestHooks {
    private GameTestHooks() {}

    public static boolean isGametestEnabled() {
        return Boolean.getBoolean("neoforge.enableGameTest");
    }
}
