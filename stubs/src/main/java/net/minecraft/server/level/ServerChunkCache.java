// Stand-in for Minecraft's server chunk cache: the loaded chunks by chunk coordinates.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.chunk.LevelChunk;

public final class ServerChunkCache {
    private final Map<Long, LevelChunk> chunks = new HashMap<>();

    /**
     * Loads chunks -radius to radius-1 on each axis once; unlike the game, no chunk loads later.
     */
    ServerChunkCache(int radius) {
        for (int x = -radius; x < radius; x++) for (int z = -radius; z < radius; z++) chunks.put(key(x, z), new LevelChunk());
    }

    public LevelChunk getChunkNow(int x, int z) {
        return chunks.get(key(x, z));
    }

    public void unload(int x, int z) {
        chunks.remove(key(x, z));
    }

    private static long key(int x, int z) {
        return (long) x << 32 | z & 0xFFFFFFFFL;
    }
}
