/*
 * Reads item handlers into checked, immutable slot snapshots, has InventoryPlanner lay out
 * deposit, restock or sort moves from them, and writes the result back only if every item total is
 * unchanged. Each public operation snapshots the player inventory first and the storage handlers
 * after it, and joins the lists in the same order as the handler list. It then passes the before
 * and after layouts to apply. apply rechecks the live slots, empties every changed slot before
 * filling any inside one root transaction, and commits only if a fresh snapshot matches the plan.
 * refill plans its moves by hand.
 */
package net.garvofen.inventory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import net.garvofen.common.InventoryPlanner;
import net.garvofen.common.InventoryPolicy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Bounded inventory snapshots and planned transfers through NeoForge resource handlers. */
public final class NativeInventory {
    private NativeInventory() {
    }

    private static final Logger LOGGER = LoggerFactory.getLogger(NativeInventory.class);
    /**
     * handlers() allows the 36-slot player plus at most 100 storage handlers, which is 101 in all.
     */
    private static final int MAX_HANDLERS = 101;
    private static final int MAX_SLOTS = 4_096;
    /**
     * Combined slot ceiling for one apply call, summed with addExact.
     */
    private static final int MAX_TOTAL_SLOTS = 16_384;

    /**
     * Captures each slot as resource (null when empty), count, capacity and locked flag, and
     * rejects any layout the planner cannot model. Bit i of locks locks slot i among the first 64
     * slots. With protectHotbar the handler must have 36 slots, and slots 0 to 8 are locked as
     * well; for example, locks 0b101 locks slots 0 and 2.
     */
    public static List<InventoryPlanner.Slot<ItemResource>> snapshot(
            ResourceHandler<ItemResource> handler, long locks, boolean protectHotbar
    ) {
        Objects.requireNonNull(handler);
        int size = handler.size();
        // Below 64 slots, a lock bit at or above size is rejected: with size 36 and bit 40 set,
        // locks >>> 36 is nonzero. The check is skipped from 64 slots up because Java masks a long
        // shift distance to six bits.
        if (size < 1 || size > MAX_SLOTS || size < 64 && locks >>> size != 0 || protectHotbar && size != 36) {
            throw new IllegalArgumentException("unsupported inventory bounds");
        }
        ArrayList<InventoryPlanner.Slot<ItemResource>> result = new ArrayList<>(size);
        for (int index = 0; index < size; index++) {
            ItemResource resource = Objects.requireNonNull(handler.getResource(index));
            long count = handler.getAmountAsLong(index);
            // Capacity for the empty resource must be 1 to 99, and count must be 0 to capacity,
            // which keeps the int casts below exact.
            long capacity = handler.getCapacityAsLong(index, ItemResource.EMPTY);
            // An empty resource must have count zero, and a present one must have a positive count
            // within both its max stack size and the capacity reported for that resource.
            if (capacity < 1 || capacity > 99 || count < 0
                    || count > capacity
                    || resource.isEmpty() != (count == 0)
                    || !resource.isEmpty() && (count > resource.getMaxStackSize()
                    || count > handler.getCapacityAsLong(index, resource))) {
                throw new IllegalArgumentException("nonordinary slot capacity or contents");
            }
            result.add(new InventoryPlanner.Slot<>(
                    resource.isEmpty() ? null : resource, (int) count, (int) capacity,
                    index < 64 && (locks & 1L << index) != 0 || protectHotbar && index < 9
            ));
        }
        // A size change during the loop means the slots read may not form one layout, so the
        // snapshot is rejected.
        if (handler.size() != size) {
            throw new IllegalArgumentException("inventory resized during snapshot");
        }
        return List.copyOf(result);
    }

    /**
     * Takes one before and one after list per handler, in handler order, and returns false with
     * nothing changed on any mismatch. Every RuntimeException is caught, so a snapshot rejection,
     * an addExact overflow or a throwing handler all end as false.
     */
    public static boolean apply(
            List<ResourceHandler<ItemResource>> handlers,
            List<List<InventoryPlanner.Slot<ItemResource>>> before,
            List<List<InventoryPlanner.Slot<ItemResource>>> after
    ) {
        try {
            if (handlers.isEmpty() || handlers.size() > MAX_HANDLERS
                    || handlers.size() != before.size() || before.size() != after.size()) {
                return false;
            }
            // Compares handlers by identity, so the same handler listed twice is refused rather
            // than extracted and inserted under two plans.
            Set<ResourceHandler<ItemResource>> unique = Collections.newSetFromMap(new IdentityHashMap<>());
            Map<ItemResource, Long> originals = new HashMap<>();
            Map<ItemResource, Long> planned = new HashMap<>();
            int total = 0;
            for (int h = 0; h < handlers.size(); h++) {
                ResourceHandler<ItemResource> handler = handlers.get(h);
                List<InventoryPlanner.Slot<ItemResource>> old = before.get(h);
                List<InventoryPlanner.Slot<ItemResource>> next = after.get(h);
                if (!unique.add(handler) || old.size() != next.size() || old.size() != handler.size()) {
                    return false;
                }
                total = Math.addExact(total, old.size());
                if (total > MAX_TOTAL_SLOTS) {
                    return false;
                }
                // Locks are irrelevant here: only count, limit and resource are compared with the
                // live slot, while lock flags are compared between before and after.
                List<InventoryPlanner.Slot<ItemResource>> current = snapshot(handler, 0, false);
                for (int i = 0; i < old.size(); i++) {
                    InventoryPlanner.Slot<ItemResource> oldSlot = old.get(i);
                    InventoryPlanner.Slot<ItemResource> newSlot = next.get(i);
                    InventoryPlanner.Slot<ItemResource> live = current.get(i);
                    // Before must still match the live slot, and the plan must keep each limit and
                    // lock flag and leave locked slots unchanged. A planned resource must be
                    // non-empty, fit its stack size and capacity, and pass isValid.
                    if (oldSlot.count() != live.count() || oldSlot.limit() != live.limit()
                            || !Objects.equals(oldSlot.resource(), live.resource())
                            || oldSlot.limit() != newSlot.limit() || oldSlot.locked() != newSlot.locked()
                            || oldSlot.locked() && !oldSlot.equals(newSlot)
                            || newSlot.resource() != null && (newSlot.resource().isEmpty()
                            || newSlot.count() > newSlot.resource().getMaxStackSize()
                            || newSlot.count() > handler.getCapacityAsLong(i, newSlot.resource())
                            || !handler.isValid(i, newSlot.resource()))) {
                        return false;
                    }
                    add(originals, oldSlot);
                    add(planned, newSlot);
                }
            }
            // Per-resource totals across all handlers must match, so a plan can only move items.
            // For example, 40 plus 24 stone before must still be 64 stone after.
            if (!originals.equals(planned)) {
                return false;
            }

            // Returning inside this block closes the root transaction without commit, which rolls
            // back the extracts and inserts already made.
            try (Transaction transaction = Transaction.openRoot()) {
                // Every changed slot is emptied before any is filled, so a slot whose old items
                // move elsewhere is free when its new resource arrives. Each extract must remove
                // the whole old count.
                for (int h = 0; h < handlers.size(); h++) {
                    for (int i = 0; i < before.get(h).size(); i++) {
                        InventoryPlanner.Slot<ItemResource> oldSlot = before.get(h).get(i);
                        InventoryPlanner.Slot<ItemResource> newSlot = after.get(h).get(i);
                        if (!oldSlot.equals(newSlot) && oldSlot.count() > 0
                                && handlers.get(h).extract(i, oldSlot.resource(), oldSlot.count(), transaction)
                                != oldSlot.count()) {
                            return false;
                        }
                    }
                }
                for (int h = 0; h < handlers.size(); h++) {
                    for (int i = 0; i < after.get(h).size(); i++) {
                        InventoryPlanner.Slot<ItemResource> oldSlot = before.get(h).get(i);
                        InventoryPlanner.Slot<ItemResource> newSlot = after.get(h).get(i);
                        if (!oldSlot.equals(newSlot) && newSlot.count() > 0
                                && handlers.get(h).insert(i, newSlot.resource(), newSlot.count(), transaction)
                                != newSlot.count()) {
                            return false;
                        }
                    }
                }
                // Commits only if a fresh snapshot shows each slot holding exactly the planned
                // resource, count and limit.
                for (int h = 0; h < handlers.size(); h++) {
                    List<InventoryPlanner.Slot<ItemResource>> current = snapshot(handlers.get(h), 0, false);
                    if (current.size() != after.get(h).size()) {
                        return false;
                    }
                    for (int i = 0; i < current.size(); i++) {
                        InventoryPlanner.Slot<ItemResource> actual = current.get(i);
                        InventoryPlanner.Slot<ItemResource> expected = after.get(h).get(i);
                        if (actual.count() != expected.count() || actual.limit() != expected.limit()
                                || !Objects.equals(actual.resource(), expected.resource())) {
                            return false;
                        }
                    }
                }
                transaction.commit();
                return true;
            }
        } catch (RuntimeException ex) {
            LOGGER.debug("Native inventory plan aborted after provider or validation failure", ex);
            return false;
        }
    }

    /**
     * Adds a slot's count to its resource total, with overflow checking. Empty slots are skipped.
     */
    private static void add(Map<ItemResource, Long> counts, InventoryPlanner.Slot<ItemResource> slot) {
        if (slot.resource() != null) {
            counts.merge(slot.resource(), (long) slot.count(), Math::addExact);
        }
    }

    /**
     * Puts the player first, matching join's order, so index h names the same handler in both
     * lists.
     */
    private static List<ResourceHandler<ItemResource>> handlers(
            ResourceHandler<ItemResource> player, List<ResourceHandler<ItemResource>> storage
    ) {
        if (player.size() != 36 || storage.size() >= MAX_HANDLERS) {
            throw new IllegalArgumentException("bounded main inventory required");
        }
        ArrayList<ResourceHandler<ItemResource>> all = new ArrayList<>();
        all.add(player);
        all.addAll(storage);
        return List.copyOf(all);
    }

    private static List<List<InventoryPlanner.Slot<ItemResource>>> storageSnapshots(
            List<ResourceHandler<ItemResource>> storage
    ) {
        return storage.stream().map(handler -> snapshot(handler, 0, false)).toList();
    }

    /**
     * Returns the planner's moved count if apply commits, and 0 otherwise. The isValid callback
     * indexes storage directly, so planner container indexes start at the first storage handler,
     * not at the player.
     */
    public static long deposit(
            ResourceHandler<ItemResource> player,
            List<ResourceHandler<ItemResource>> storage,
            InventoryPolicy policy,
            InventoryPlanner.Mode mode,
            ItemResource selected
    ) {
        List<ResourceHandler<ItemResource>> all = handlers(player, storage);
        List<InventoryPlanner.Slot<ItemResource>> playerSlots =
                snapshot(player, policy.lockedSlots(), policy.protectHotbar());
        List<List<InventoryPlanner.Slot<ItemResource>>> containerSlots = storageSnapshots(storage);
        InventoryPlanner.Plan<ItemResource> plan = InventoryPlanner.deposit(
                playerSlots, containerSlots, policy, mode, selected, ItemResource::getMaxStackSize,
                (container, slot, resource) -> storage.get(container).isValid(slot, resource)
        );
        return apply(all, join(playerSlots, containerSlots), join(plan.player(), plan.containers())) ? plan.moved() : 0;
    }

    /**
     * Same flow as deposit with the planner's restock plan. Hotbar protection is off here, so only
     * the policy's locked player slots are fixed.
     */
    public static long restock(
            ResourceHandler<ItemResource> player,
            List<ResourceHandler<ItemResource>> storage,
            InventoryPolicy policy
    ) {
        List<ResourceHandler<ItemResource>> all = handlers(player, storage);
        List<InventoryPlanner.Slot<ItemResource>> playerSlots = snapshot(player, policy.lockedSlots(), false);
        List<List<InventoryPlanner.Slot<ItemResource>>> containerSlots = storageSnapshots(storage);
        InventoryPlanner.Plan<ItemResource> plan = InventoryPlanner.restock(
                playerSlots, containerSlots, policy, ItemResource::getMaxStackSize
        );
        return apply(all, join(playerSlots, containerSlots), join(plan.player(), plan.containers())) ? plan.moved() : 0;
    }

    private static List<List<InventoryPlanner.Slot<ItemResource>>> join(
            List<InventoryPlanner.Slot<ItemResource>> player,
            List<List<InventoryPlanner.Slot<ItemResource>>> storage
    ) {
        ArrayList<List<InventoryPlanner.Slot<ItemResource>>> result = new ArrayList<>();
        result.add(player);
        result.addAll(storage);
        return List.copyOf(result);
    }

    /**
     * Orders resources by the text of their item registry key and returns whether the one-handler
     * plan was committed.
     */
    public static boolean sort(ResourceHandler<ItemResource> handler, long locks, boolean protectHotbar) {
        List<InventoryPlanner.Slot<ItemResource>> before = snapshot(handler, locks, protectHotbar);
        List<InventoryPlanner.Slot<ItemResource>> after = InventoryPlanner.sort(
                before, Comparator.comparing(resource -> BuiltInRegistries.ITEM
                        .getKey(resource.typeHolder().value()).toString()),
                ItemResource::getMaxStackSize
        );
        return apply(List.of(handler), List.of(before), List.of(after));
    }

    /**
     * Fills hotbar slot target with the remembered resource, first from unlocked player slots 9
     * and up, then from storage in list order. Returns the number of items added, or 0 if the
     * target is out of range, locked or holding another resource, or if apply fails.
     */
    public static long refill(
            ResourceHandler<ItemResource> player,
            List<ResourceHandler<ItemResource>> storage,
            int target,
            ItemResource remembered,
            long locks
    ) {
        if (target < 0 || target >= 9 || remembered == null || remembered.isEmpty() || (locks & (1L << target)) != 0) {
            return 0;
        }
        new InventoryPolicy(locks, false);
        List<ResourceHandler<ItemResource>> all = handlers(player, storage);
        List<InventoryPlanner.Slot<ItemResource>> playerSlots = snapshot(player, locks, false);
        List<List<InventoryPlanner.Slot<ItemResource>>> containerSlots = storageSnapshots(storage);
        List<List<InventoryPlanner.Slot<ItemResource>>> before = join(playerSlots, containerSlots);
        InventoryPlanner.Slot<ItemResource> destination = playerSlots.get(target);
        if (destination.resource() != null && !destination.resource().equals(remembered)) {
            return 0;
        }
        // Mutable copies, so before stays intact for apply's comparison.
        var changed = new ArrayList<List<InventoryPlanner.Slot<ItemResource>>>();
        for (var inventory : before) {
            changed.add(new ArrayList<>(inventory));
        }
        int count = destination.count();
        // Example: the destination holds 10, with limit and stack size both 64. A 40-item source
        // gives all 40, making 50, and a following 30-item source gives 14 and keeps 16, so the
        // result is 54.
        int maximum = Math.min(destination.limit(), remembered.getMaxStackSize());
        for (int h = 0; h < changed.size(); h++) {
            // The player's hotbar (first nine slots) is never used as a source.
            for (int i = h == 0 ? 9 : 0; i < changed.get(h).size() && count < maximum; i++) {
                InventoryPlanner.Slot<ItemResource> source = changed.get(h).get(i);
                // An emptied source becomes a null-resource slot, which keeps empty slots at count
                // zero as snapshot requires.
                if (!source.locked() && remembered.equals(source.resource())) {
                    int moved = Math.min(maximum - count, source.count());
                    int remaining = source.count() - moved;
                    changed.get(h).set(i, new InventoryPlanner.Slot<>(
                            remaining == 0 ? null : remembered, remaining, source.limit(), source.locked()
                    ));
                    count += moved;
                }
            }
        }
        // If no source was found, this slot equals the original one, apply changes nothing, and 0
        // is returned.
        changed.getFirst().set(target, new InventoryPlanner.Slot<>(
                count == 0 ? null : remembered, count, destination.limit(), destination.locked()
        ));
        return apply(all, before, changed) ? count - destination.count() : 0;
    }
}
