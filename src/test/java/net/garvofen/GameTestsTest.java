package net.garvofen;

import java.util.stream.Stream;

import net.minecraft.gametest.framework.GameTestHelper;
import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.TestFactory;

/** Runs every game test that the mod registered, each in a fresh level, as the game-test server does. */
class GameTestsTest {
    @TestFactory
    Stream<DynamicTest> gameTests() {
        return GarvoFenHost.HOST.gameTests.entrySet().stream().map(test -> DynamicTest.dynamicTest(test.getKey(), () -> {
            GarvoFenHost.resetConfig();
            test.getValue().accept(new GameTestHelper());
        }));
    }
}
