// Stand-in for Minecraft's level: blocks, block entities and loaded chunks, game time, rays and
// collisions (every non-air block is a full cube), and block capabilities.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.BlockCapability;

public abstract class Level {
    private static final int WORLD_BORDER = 29_999_984;
    private final ServerChunkCache chunks;
    protected long gameTime;

    protected Level(ServerChunkCache chunks) {
        this.chunks = chunks;
    }

    public ServerChunkCache getChunkSource() { return chunks; }
    public long getGameTime() { return gameTime; }

    private LevelChunk chunk(BlockPos pos) {
        return chunks.getChunkNow(pos.getX() >> 4, pos.getZ() >> 4);
    }

    public BlockState getBlockState(BlockPos pos) {
        LevelChunk chunk = chunk(pos);
        // A block in an unloaded chunk reads as air here, whereas Minecraft's level loads the
        // chunk to answer.
        return chunk == null ? Blocks.AIR.defaultBlockState() : chunk.states.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        LevelChunk chunk = chunk(pos);
        return chunk == null ? null : chunk.getBlockEntities().get(pos);
    }

    public BlockEntity setBlock(BlockPos pos, BlockState state) {
        LevelChunk chunk = chunk(pos);
        // This stub throws for an unloaded chunk; Minecraft's setBlock loads the chunk, takes
        // update flags and returns whether the block changed, not the new block entity.
        if (chunk == null) throw new IllegalStateException("chunk not loaded at " + pos);
        BlockEntity old = chunk.getBlockEntities().remove(pos);
        if (old != null) old.setRemoved();
        chunk.states.put(pos, state);
        BlockEntity entity = state.getBlock().newBlockEntity(pos, state);
        if (entity != null) {
            entity.setLevel(this);
            chunk.getBlockEntities().put(pos, entity);
        }
        return entity;
    }

    public boolean mayInteract(Player player, BlockPos pos) {
        // Only this fixed bound is checked and the player is ignored; Minecraft's server level
        // also refuses spawn-protected blocks and uses the level's adjustable world border.
        return Math.abs(pos.getX()) < WORLD_BORDER && Math.abs(pos.getZ()) < WORLD_BORDER;
    }

    /**
     * The ray is sampled every hundredth of a block, and a hit always reports UP as its face;
     * Minecraft steps block by block, tests block shapes and reports the face struck. A miss here
     * has a null position, where Minecraft's miss holds the block at the ray's end.
     */
    public BlockHitResult clip(ClipContext context) {
        Vec3 delta = context.to().subtract(context.from());
        int steps = (int) Math.ceil(delta.length() * 100);
        for (int i = 0; i <= steps; i++) {
            double t = steps == 0 ? 1 : (double) i / steps;
            Vec3 at = new Vec3(context.from().x + delta.x * t, context.from().y + delta.y * t, context.from().z + delta.z * t);
            BlockPos pos = new BlockPos((int) Math.floor(at.x), (int) Math.floor(at.y), (int) Math.floor(at.z));
            if (!getBlockState(pos).isAir()) return new BlockHitResult(at, Direction.UP, pos, false);
        }
        return new BlockHitResult(context.to(), Direction.UP, null, false);
    }

    public boolean noCollision(AABB box) {
        // A box whose edge lies exactly on a block boundary, such as maxX 2.0, also tests block x
        // 2 here, so merely touching a block counts as a collision; Minecraft collides only on
        // overlap.
        for (int x = (int) Math.floor(box.minX); x <= (int) Math.floor(box.maxX); x++)
            for (int y = (int) Math.floor(box.minY); y <= (int) Math.floor(box.maxY); y++)
                for (int z = (int) Math.floor(box.minZ); z <= (int) Math.floor(box.maxZ); z++)
                    if (!getBlockState(new BlockPos(x, y, z)).isAir()) return false;
        return true;
    }

    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, C context) {
        return capability.provider().get(this, pos, context);
    }
}
