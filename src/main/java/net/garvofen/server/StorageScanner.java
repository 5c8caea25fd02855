/*
 * Finds block entities near a player that expose an item handler and wraps each one as a Storage.
 * A Storage is tied to the exact block entity objects, block states and eye position seen at scan
 * time. scan collects loaded chunks, keeps entries within the radius, orders them nearest first
 * and applies the support rules and AccessPolicy. It pairs double-chest halves and enforces
 * container and slot limits. current and revalidate let later callers confirm a Storage still
 * refers to the same objects before its handler is used. Block types whose handler throws are
 * added to the shared FAILED set and refused until restart.
 */
package net.garvofen.server;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;
import net.minecraft.world.level.block.entity.TrappedChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.garvofen.common.RequestRules;
import net.garvofen.inventory.NativeInventory;

import org.slf4j.Logger;

/** Nearby storage discovery with exact-object access checks. */
public final class StorageScanner {
  /**
   * halves, owners and states are parallel lists read by the same index: one entry for a single
   * container, two for a double chest. eye is the player's eye position at scan time.
   */
  public record Storage(BlockPos pos, List<BlockPos> halves, List<BlockEntity> owners,
      List<BlockState> states,
      Vec3 eye, ResourceHandler<ItemResource> handler) {
  }
  /**
   * Block IDs whose handler lookup or snapshot threw during a scan. Entries are added but never
   * removed here.
   */
  private static final Set<Identifier> FAILED = new HashSet<>();
  private static final Logger LOG = LogUtils.getLogger();
  private StorageScanner() {
  }

  /**
   * An entry beginning with # is tested as a block tag against the state; any other entry is
   * compared with the block's registry ID. An entry that fails to parse throws, is skipped, and
   * the rest are still checked.
   */
  static boolean matches(BlockEntity be, List<? extends String> entries) {
    BlockState state = be.getBlockState();
    Identifier id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
    for (String entry : entries) {
      try {
        if ((entry.startsWith("#")
            ? state.is(TagKey.create(Registries.BLOCK, Identifier.parse(entry.substring(1))))
            : id.equals(Identifier.parse(entry))))
          return true;
      } catch (RuntimeException ignored) {
      }
    }
    return false;
  }

  /**
   * The order sets precedence. A failed block type is refused first, then the blacklist beats the
   * whitelist. A whitelisted block is accepted whatever its class. Otherwise only these exact
   * classes pass; subclasses do not.
   */
  public static boolean supported(BlockEntity be) {
    if (FAILED.contains(BuiltInRegistries.BLOCK.getKey(be.getBlockState().getBlock())))
      return false;
    if (matches(be, ServerConfig.BLACKLIST.get()))
      return false;
    if (matches(be, ServerConfig.WHITELIST.get()))
      return true;
    return be.getClass() == ChestBlockEntity.class || be.getClass() == TrappedChestBlockEntity.class
        || be.getClass() == BarrelBlockEntity.class
        || be.getClass() == ShulkerBoxBlockEntity.class;
  }
  /**
   * getChunkNow yields null for a chunk that is not loaded, so this never loads chunks. The shift
   * by 4 turns block coordinates into chunk coordinates, e.g. x = -1 gives chunk -1.
   */
  static BlockEntity loaded(ServerPlayer player, BlockPos pos) {
    LevelChunk chunk = player.level().getChunkSource().getChunkNow(pos.getX() >> 4,
        pos.getZ() >> 4);
    return chunk == null ? null : chunk.getBlockEntities().get(pos);

  }

  /**
   * Runs the cheap identity checks, then reapplies the support and access rules to every owner.
   * For a non-ordinary owner it requires the capability lookup to return the very same handler
   * object. current runs again last so the result reflects state after those calls.
   */
  public static boolean revalidate(ServerPlayer player, Storage storage) {
    if (!current(player, storage))
      return false;
    for (BlockEntity be : storage.owners) {
      if (!supported(be) || !AccessPolicy.allowed(player, be))
        return false;
    }
    if (storage.owners.stream().anyMatch(be -> !ordinary(be))
        && player.level().getCapability(Capabilities.Item.BLOCK, storage.pos, null) != storage.handler)
      return false;
    return current(player, storage);
  }
  /**
   * The eye position must match exactly, so any player movement makes the Storage stale. Each half
   * must still be the same loaded object, in the player's level, at its recorded position, with
   * the identical block state object.
   */
  public static boolean current(ServerPlayer player, Storage storage) {
    if (!player.isAlive() || player.isSpectator() || !player.getEyePosition().equals(storage.eye))
      return false;
    for (int i = 0; i < storage.halves.size(); i++) {
      BlockEntity owner = storage.owners.get(i);
      if (owner.isRemoved() || owner.getLevel() != player.level()
          || loaded(player, storage.halves.get(i)) != owner || owner.getBlockState() != storage.states.get(i))
        return false;
    }
    return true;
  }

  /**
   * Same class list as the fallback in supported; revalidate uses it to decide when the handler
   * identity must be rechecked.
   */
  private static boolean ordinary(BlockEntity be) {
    return be.getClass() == ChestBlockEntity.class || be.getClass() == TrappedChestBlockEntity.class
        || be.getClass() == BarrelBlockEntity.class
        || be.getClass() == ShulkerBoxBlockEntity.class;
  }

  public static List<Storage> scan(ServerPlayer player) {
    if (!AccessPolicy.integrationsReady())
      return List.of();
    int radius = RequestRules.radius(ServerConfig.RADIUS.get());
    BlockPos origin = player.blockPosition();
    List<BlockEntity> candidates = new ArrayList<>();
    List<LevelChunk> chunks = new ArrayList<>();
    // Running total of block entities over the loaded chunks. If scanBudget rejects it, the whole
    // scan returns an empty list, not a partial one.
    long entries = 0;
    // Covers every chunk touching the square around origin. For example, x = 5 with radius 8 spans
    // chunks (-3 >> 4) = -1 to (13 >> 4) = 0.
    for (int x = (origin.getX() - radius) >> 4; x <= (origin.getX() + radius) >> 4; x++)
      for (int z = (origin.getZ() - radius) >> 4; z <= (origin.getZ() + radius) >> 4; z++) {
        var chunk = player.level().getChunkSource().getChunkNow(x, z);
        if (chunk != null) {
          entries += chunk.getBlockEntities().size();
          if (!RequestRules.scanBudget(entries))
            return List.of();
          chunks.add(chunk);
        }
      }
    for (var chunk : chunks)
      for (BlockEntity be : chunk.getBlockEntities().values())
        if (be.getBlockPos().distSqr(origin) <= (long) radius * radius)
          candidates.add(be);
    // Nearest block centre first; ties are broken by the packed position so the order is
    // deterministic.
    candidates.sort(Comparator.comparingDouble(
        (BlockEntity be) -> player.position().distanceToSqr(Vec3.atCenterOf(be.getBlockPos())))
        .thenComparingLong(be -> be.getBlockPos().asLong()));
    List<Storage> result = new ArrayList<>();
    Set<BlockPos> seen = new HashSet<>();
    int slots = 0;
    for (BlockEntity be : candidates) {
      if (result.size() >= ServerConfig.MAX_CONTAINERS.get())
        break;
      BlockPos pos = be.getBlockPos();
      // seen holds both halves of chests already accepted, so a double chest's second half is not
      // offered again.
      if (seen.contains(pos) || !supported(be) || !AccessPolicy.allowed(player, be))
        continue;
      List<BlockPos> halves = new ArrayList<>();
      halves.add(pos);
      BlockState state = be.getBlockState();
      Vec3 eye = player.getEyePosition();
      List<BlockEntity> owners = new ArrayList<>();
      owners.add(be);
      List<BlockState> states = new ArrayList<>();
      states.add(state);
      // A double chest is taken only when its connected half is loaded, is a ChestBlockEntity and
      // passes support and access checks. Otherwise the whole chest is skipped.
      if (state.getBlock() instanceof ChestBlock
          && state.getValue(ChestBlock.TYPE) != ChestType.SINGLE) {
        BlockPos other = pos.relative(ChestBlock.getConnectedDirection(state));
        BlockEntity second = loaded(player, other);
        if (!(second instanceof ChestBlockEntity) || !supported(second))
          continue;
        BlockState secondState = second.getBlockState();
        if (!AccessPolicy.allowed(player, second))
          continue;
        halves.add(other);
        owners.add(second);
        states.add(secondState);
      }
      // Any RuntimeException from the capability lookup or the snapshot marks this block type as
      // failed.
      try {
        ResourceHandler<ItemResource> handler = player.level().getCapability(Capabilities.Item.BLOCK, pos, null);
        // The size must be between 1 and 4096 and fit the remaining slot budget. With 1728 allowed
        // and 1700 used, a 54-slot handler is skipped, but a later smaller one can still fit.
        if (handler != null && handler.size() > 0 && handler.size() <= 4096
            && handler.size() <= ServerConfig.MAX_SLOTS.get() - slots) {
          NativeInventory.snapshot(handler, 0L, false);
          Storage storage = new Storage(pos, List.copyOf(halves), List.copyOf(owners),
              List.copyOf(states), eye, handler);
          // Checked before committing, so nothing is added to seen or the slot count for a Storage
          // that is already stale.
          if (!current(player, storage))
            continue;
          seen.addAll(halves);
          slots += handler.size();
          result.add(storage);
        }
      } catch (RuntimeException e) {
        Identifier id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        // add returns true only for a new ID, so each failing block type is logged once.
        if (FAILED.add(id))
          LOG.warn("GarvoFen disabled malformed storage {} until process restart", id, e);
      }
    }
    // Every accepted Storage is checked again against the player's current state before the list
    // is returned.
    return result.stream().filter(s -> current(player, s)).toList();
  }
}
