// Stand-in for Minecraft's entity: position, identity, level and persistent data.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final Level level;
    private final UUID uuid;
    private final CompoundTag persistentData = new CompoundTag();
    private Vec3 position = new Vec3(0, 0, 0);
    private boolean removed;

    public Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public Level level() { return level; }
    public UUID getUUID() { return uuid; }
    public CompoundTag getPersistentData() { return persistentData; }
    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public boolean isAlive() { return !removed; }
    public void discard() { removed = true; }
    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }

    public Vec3 getEyePosition() {
        // Every entity's eyes sit 1.62 above its feet here, a standing player's height; Minecraft
        // uses each entity's own eye height, which varies with type and pose.
        return new Vec3(position.x, position.y + 1.62, position.z);
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(position.x), (int) Math.floor(position.y), (int) Math.floor(position.z));
    }
}
