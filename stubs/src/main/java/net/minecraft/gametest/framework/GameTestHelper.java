// Stand-in for Minecraft's game-test helper: each test gets a fresh level.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class GameTestHelper {
    private final ServerLevel level = new ServerLevel();

    public ServerLevel getLevel() {
        return level;
    }

    // A player standing at 0 64 0 whose connection has every registered channel but no client.
    public ServerPlayer makeMockServerPlayerInLevel() {
        ServerPlayer player = new ServerPlayer(level, UUID.randomUUID(), new Inventory(), new ArrayList<>());
        player.setPos(0.5, 64, 0.5);
        player.connection = new ServerGamePacketListenerImpl(player, Set.copyOf(NetworkRegistry.PAYLOADS.keySet()));
        return player;
    }

    public void setBlock(BlockPos pos, BlockState state) {
        level.setBlock(pos, state);
    }

    public void assertTrue(boolean condition, String message) {
        // Throws a plain AssertionError, not the game-test framework's own assertion exception.
        if (!condition) throw new AssertionError(message);
    }

    public void assertValueEqual(Object expected, Object actual, String name) {
        if (!Objects.equals(expected, actual)) throw new AssertionError(name + ": expected " + expected + " but was " + actual);
    }
}
