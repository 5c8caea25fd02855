// Stand-in for Minecraft's server level: the chunks within 32 blocks of the origin are loaded.
package net.minecraft.server.level;

import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel() {
        super(new ServerChunkCache(2));
    }

    public void tick() {
        gameTime++;
    }
}
