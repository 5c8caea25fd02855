/*
 * Decides whether a server player may reach a block entity by running a chain of checks in which
 * the first failure returns false. Cheap player, block and chunk checks come first, then the
 * radius and line-of-sight checks that the configured reach mode selects. Vanilla container rules
 * and the registered integration hooks follow, and a simulated right-click event is posted last.
 * Hooks live in a static map keyed by mod id, and integrationsReady denies all access while any
 * loaded mod is neither a base namespace, hooked, nor listed in the reviewed-mods config. After
 * the event, the final expression re-reads player and block state so that changes made by
 * listeners also deny.
 */
package net.garvofen.server;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiPredicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.TriState;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Shulker;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.ShulkerBoxBlock;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.garvofen.common.RequestRules;

/** Fail-closed public API and internal checks for every block-entity access. */
public final class AccessPolicy {
    /**
     * All hooks must pass for access; registering an id again replaces its earlier hook.
     */
    private static final Map<String, BiPredicate<ServerPlayer, BlockPos>> HOOKS = new HashMap<>();
    private static final Set<String> BASE = Set.of("minecraft", "neoforge", "garvofen");

    private AccessPolicy() {}

    public static void register(String modId, BiPredicate<ServerPlayer, BlockPos> hook) { HOOKS.put(modId, hook); }
    public static void unregister(String modId) { HOOKS.remove(modId); }

    /**
     * True only when every loaded mod is covered, so one uncovered mod makes allowed return false
     * for every request.
     */
    public static boolean integrationsReady() {
        return ModList.get().getMods().stream().allMatch(m -> BASE.contains(m.getModId())
                || HOOKS.containsKey(m.getModId())
                || ServerConfig.REVIEWED_MODS.get().contains(m.getModId()));
    }

    public static boolean allowed(ServerPlayer p, BlockEntity be) {
        ServerLevel level = p.level();
        var pos = be.getBlockPos();
        var state = be.getBlockState();
        if (!p.isAlive() || p.isSpectator() || be.isRemoved() || be.getLevel() != level
                || !integrationsReady()) return false;
        // getChunkNow gives null for chunks that are not fully loaded, and the arithmetic shift
        // floors block to chunk coordinates, e.g. x=37 gives chunk 2 and x=-1 gives chunk -1.
        if (level.getChunkSource().getChunkNow(pos.getX() >> 4, pos.getZ() >> 4) == null) return false;
        if (!level.mayInteract(p, pos)) return false;
        int radius = RequestRules.radius(ServerConfig.RADIUS.get());
        // Squared distances avoid a square root, and the double cast keeps radius*radius from
        // overflowing int; radius 8 allows a squared distance up to 64.
        if (p.position().distanceToSqr(Vec3.atCenterOf(pos)) > (double) radius * radius) return false;
        // STRICT also requires the vanilla interaction range, with no extra margin.
        if (ServerConfig.ACCESS.get() == ServerConfig.Reach.STRICT && !p.isWithinBlockInteractionRange(pos, 0)) {
            return false;
        }
        var center = Vec3.atCenterOf(pos);
        var eye = p.getEyePosition();
        // Outside RADIUS mode, a ray from the eye to the block centre must hit this exact block.
        // Every chunk under the ray's bounding rectangle is checked first, so that the clip never
        // touches an unloaded chunk.
        if (ServerConfig.ACCESS.get() != ServerConfig.Reach.RADIUS) {
            // Flooring before the cast rounds negatives down, e.g. -0.5 becomes -1 and so chunk -1
            // rather than 0.
            int minX = (int) Math.floor(Math.min(eye.x, center.x)) >> 4;
            int maxX = (int) Math.floor(Math.max(eye.x, center.x)) >> 4;
            int minZ = (int) Math.floor(Math.min(eye.z, center.z)) >> 4;
            int maxZ = (int) Math.floor(Math.max(eye.z, center.z)) >> 4;
            for (int x = minX; x <= maxX; x++) {
                for (int z = minZ; z <= maxZ; z++) {
                    if (level.getChunkSource().getChunkNow(x, z) == null) return false;
                }
            }
            var hit = level.clip(new ClipContext(eye, center, ClipContext.Block.OUTLINE,
                    ClipContext.Fluid.NONE, p));
            // A miss, or a hit on a nearer block, denies access.
            if (hit.getType() != HitResult.Type.BLOCK || !hit.getBlockPos().equals(pos)) return false;
        }
        // Vanilla containers keep their own lock/open rules.
        if (be instanceof BaseContainerBlockEntity container && !container.canOpen(p)) return false;
        // Denies when vanilla considers the chest's lid blocked at this position.
        if (be.getBlockState().getBlock() instanceof ChestBlock && ChestBlock.isChestBlockedAt(level, pos)) return false;
        if (be instanceof ShulkerBoxBlockEntity box
                && box.getAnimationStatus() == ShulkerBoxBlockEntity.AnimationStatus.CLOSED) {
            // The shell is the box's fully opened extension along its facing, shrunk by a tiny
            // epsilon so that merely touching a neighbour does not count as a collision.
            var shell = Shulker.getProgressDeltaAabb(1F, be.getBlockState().getValue(ShulkerBoxBlock.FACING),
                    0F, 0.5F, Vec3.atBottomCenterOf(pos)).deflate(1.0E-6);
            // Every chunk the opened shell overlaps must be loaded before the collision check.
            int minX = (int) Math.floor(shell.minX) >> 4, maxX = (int) Math.floor(shell.maxX) >> 4;
            int minZ = (int) Math.floor(shell.minZ) >> 4, maxZ = (int) Math.floor(shell.maxZ) >> 4;
            for (int x = minX; x <= maxX; x++) for (int z = minZ; z <= maxZ; z++) {
                if (level.getChunkSource().getChunkNow(x, z) == null) return false;
            }
            if (!level.noCollision(shell)) return false;
        }
        // A failing integration hook denies access.
        for (BiPredicate<ServerPlayer, BlockPos> hook : HOOKS.values()) {
            try {
                // The first hook that returns false or throws ends the check; HashMap iteration
                // order is unspecified.
                if (!hook.test(p, pos)) return false;
            } catch (RuntimeException failed) {
                return false;
            }
        }
        // Simulates a main-hand click on the up face at the block centre, so that protection
        // listeners can veto the access.
        var event = new PlayerInteractEvent.RightClickBlock(p, InteractionHand.MAIN_HAND,
                pos, new BlockHitResult(center, Direction.UP, pos, false));
        NeoForge.EVENT_BUS.post(event);
        // Besides cancellation and an explicit deny of block use, this re-checks that the player
        // is unchanged, including the exact eye position, and that the block is unchanged: the
        // same state object, and the same entity instance still loaded at pos.
        return !event.isCanceled() && event.getUseBlock() != TriState.FALSE && p.isAlive() && !p.isSpectator()
                && p.level() == level && p.getEyePosition().equals(eye) && !be.isRemoved()
                && be.getBlockState() == state && StorageScanner.loaded(p, pos) == be;
    }
}
