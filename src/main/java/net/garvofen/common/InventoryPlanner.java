/*
 * Plans item transfers between a 36-slot player inventory and any number of containers, working on
 * copied slot snapshots and returning new slot lists with a moved count. deposit and restock
 * validate and copy their input through copyPlayer and copyContainers, then move counts slot by
 * slot while honouring lock flags, InventoryPolicy eligibility and per-resource maximums from the
 * maximum function. sort repacks a single slot list. Every changed slot is built through
 * Slot.with, so the Slot rule that a slot has a resource exactly when its count is non-zero holds
 * throughout. Invalid input fails with IllegalArgumentException.
 */
package net.garvofen.common;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.ToIntFunction;

/** Pure deterministic transfer planner. */
public final class InventoryPlanner {
    private InventoryPlanner() {}

    /**
     * MATCHING sends a stack only to containers already holding its resource, DUMP sends it to any
     * container, and SELECTED behaves like MATCHING but only for the selected resource.
     */
    public enum Mode { MATCHING, DUMP, SELECTED }

    /** Whether a container slot accepts the resource; apply refuses a plan that breaks this. */
    public interface Accepts<K> { boolean test(int container, int slot, K resource); }

    /** A storage slot snapshot. Empty slots have a null resource and zero count. */
    public record Slot<K>(K resource, int count, int limit, boolean locked) {
        public Slot {
            // Rejects a non-positive limit, a count outside 0..limit, or a resource that disagrees
            // with the count; for example (stone, 0) and (null, 5) both throw.
            if (limit <= 0 || count < 0 || count > limit || (resource == null) != (count == 0)) {
                throw new IllegalArgumentException("invalid slot snapshot");
            }
        }

        /**
         * Keeps limit and locked, and drops the resource when the count reaches zero, so an
         * emptied slot still passes the constructor check.
         */
        Slot<K> with(K resource, int count) {
            return new Slot<>((count == 0) ? null : resource, count, limit, locked);
        }
    }

    /** Final slot snapshots and the number of items transferred. */
    public record Plan<K>(List<Slot<K>> player, List<List<Slot<K>>> containers, long moved) {
        /**
         * The lists are copied, so later edits to the planner's working ArrayLists or the caller's
         * lists cannot change the plan.
         */
        public Plan { player = List.copyOf(player); containers = containers.stream().map(List::copyOf).toList(); if (moved < 0) throw new IllegalArgumentException("negative moved count"); }
    }

    /** Fill existing stacks of the resource first, then empty slots, in container order. */
    public static <K> Plan<K> deposit(List<Slot<K>> player, List<List<Slot<K>>> containers,
            InventoryPolicy policy, Mode mode, K selected, ToIntFunction<K> maximum, Accepts<K> accepts) {
        Objects.requireNonNull(mode); Objects.requireNonNull(policy);
        if (mode == Mode.SELECTED && selected == null) throw new IllegalArgumentException("selected resource required");
        var playerSlots = copyPlayer(player, maximum); var containerSnapshot = copyContainers(containers, maximum);
        // The sets record what each container held before any transfer. A container that only
        // gains a resource during this call therefore does not become a match for later stacks.
        var resources = new ArrayList<Set<K>>();
        for (var container : containerSnapshot) {
            var set = new HashSet<K>();
            container.forEach(slot -> { if (slot.resource != null) set.add(slot.resource); });
            resources.add(set);
        }
        long moved = 0;
        for (int source = 0; source < playerSlots.size(); ++source) {
            Slot<K> slot = playerSlots.get(source);
            // Skips locked, empty and policy-ineligible slots, where stowing also respects hotbar
            // protection.
            if (slot.locked || slot.resource == null || !policy.eligible(source, true)
                    || (mode == Mode.SELECTED && !slot.resource.equals(selected))) continue;
            int remaining = slot.count;
            // Pass 0 tops up slots that already hold the resource, and pass 1 fills empty slots.
            // For example, 40 stone with a container stack of 60 (maximum 64) and an empty slot:
            // pass 0 moves 4 and pass 1 places 36.
            for (int pass = 0; pass < 2; ++pass) {
                for (int container = 0; container < containerSnapshot.size(); ++container) {
                    if (mode != Mode.DUMP && !resources.get(container).contains(slot.resource)) continue;
                    var slots = containerSnapshot.get(container);
                    for (int i = 0; i < slots.size() && remaining > 0; ++i) {
                        var target = slots.get(i);
                        if (target.locked || !accepts.test(container, i, slot.resource) || (pass == 0 ? !slot.resource.equals(target.resource) : target.resource != null)) continue;
                        // Capacity is the smaller of the slot limit and the resource maximum;
                        // amount is zero for a full slot, so that slot is left unchanged.
                        int amount = Math.min(remaining, capacity(target, slot.resource, maximum) - target.count);
                        if (amount > 0) {
                            slots.set(i, target.with(slot.resource, target.count + amount));
                            remaining -= amount;
                        }
                    }
                }
            }
            // Whatever could not be placed stays in the source slot.
            moved += slot.count - remaining;
            playerSlots.set(source, slot.with(slot.resource, remaining));
        }
        return new Plan<>(playerSlots, new ArrayList<>(containerSnapshot), moved);
    }

    /** Top up unlocked player resource stacks from containers in slot order. */
    public static <K> Plan<K> restock(List<Slot<K>> player, List<List<Slot<K>>> containers,
            InventoryPolicy policy, ToIntFunction<K> maximum) {
        Objects.requireNonNull(policy);
        var playerSlots = copyPlayer(player, maximum); var containerSnapshot = copyContainers(containers, maximum); long moved = 0;
        for (int target = 0; target < playerSlots.size(); ++target) {
            Slot<K> slot = playerSlots.get(target);
            if (slot.locked || slot.resource == null || !policy.eligible(target, false)) continue;
            // The player stack's own capacity caps the top-up, so a stack that is already full
            // takes nothing.
            int count = slot.count; int limit = capacity(slot, slot.resource, maximum);
            for (var container : containerSnapshot) {
                // Containers are drained in list order, and a container's slots in index order,
                // stopping as soon as the stack is full.
                for (int i = 0; i < container.size() && count < limit; ++i) {
                    var source = container.get(i);
                    if (source.locked || !slot.resource.equals(source.resource)) continue;
                    // For example, a player stack of 50 (maximum 64) next to a source of 10 takes
                    // all 10; the next source then gives at most 4.
                    int amount = Math.min(limit - count, source.count);
                    container.set(i, source.with(source.resource, source.count - amount)); count += amount;
                }
            }
            moved += count - slot.count;
            playerSlots.set(target, slot.with(slot.resource, count));
        }
        return new Plan<>(playerSlots, new ArrayList<>(containerSnapshot), moved);
    }

    /** Repack the unlocked slots in resource order; locked slots keep their place. */
    public static <K> List<Slot<K>> sort(List<Slot<K>> slots, Comparator<K> order, ToIntFunction<K> maximum) {
        Objects.requireNonNull(order);
        // physicalLimit stays -1 until the first unlocked slot sets it.
        var result = copySlots(slots, maximum); var totals = new LinkedHashMap<K, Long>(); int physicalLimit = -1;
        for (var slot : result) if (!slot.locked) {
            // Every unlocked slot must share one limit; otherwise the call throws.
            if (physicalLimit != -1 && slot.limit != physicalLimit) throw new IllegalArgumentException("sort requires homogeneous slots");
            physicalLimit = slot.limit;
            // Totals are summed per resource in first-seen order; an overflow makes Math.addExact
            // throw ArithmeticException.
            if (slot.resource != null) totals.merge(slot.resource, (long) slot.count, Math::addExact);
        }
        // List.sort is stable, so resources the comparator ranks equal keep their first-seen
        // order.
        var resources = new ArrayList<>(totals.keySet()); resources.sort(order);
        int index = 0;
        for (int i = 0; i < result.size(); ++i) {
            Slot<K> slot = result.get(i);
            if (slot.locked) continue;
            // Once every resource is placed, the remaining unlocked slots are emptied.
            if (index == resources.size()) { result.set(i, slot.with(null, 0)); continue; }
            K resource = resources.get(index); long remaining = totals.get(resource);
            // Each slot takes the smaller of what remains and its capacity, and resources never
            // share a slot. For example, 100 dirt with maximum 64 fills one slot with 64 and the
            // next with 36, and the next resource starts after that.
            int count = (int) Math.min(remaining, capacity(slot, resource, maximum));
            result.set(i, slot.with(resource, count)); totals.put(resource, remaining - count);
            if (remaining == count) ++index;
        }
        // Throws if the unlocked slots run out before every resource is placed.
        if (index != resources.size()) throw new IllegalArgumentException("snapshot cannot fit resource limits");
        return List.copyOf(result);
    }

    private static <K> int capacity(Slot<K> slot, K resource, ToIntFunction<K> maximum) {
        // A non-positive maximum for any resource is rejected.
        int limit = maximum.applyAsInt(resource); if (limit <= 0) throw new IllegalArgumentException("positive resource maximum required");
        return Math.min(slot.limit, limit);
    }

    private static <K> ArrayList<Slot<K>> copySlots(List<Slot<K>> slots, ToIntFunction<K> maximum) {
        Objects.requireNonNull(maximum); var result = new ArrayList<>(slots);
        // Rejects null entries and stacks larger than their resource's capacity.
        for (var slot : result) { Objects.requireNonNull(slot); if (slot.resource != null && slot.count > capacity(slot, slot.resource, maximum)) throw new IllegalArgumentException("resource count exceeds maximum"); }
        return result;
    }

    private static <K> ArrayList<Slot<K>> copyPlayer(List<Slot<K>> slots, ToIntFunction<K> maximum) {
        if (slots.size() != 36) throw new IllegalArgumentException("36 main inventory slots required");
        return copySlots(slots, maximum);
    }

    private static <K> ArrayList<List<Slot<K>>> copyContainers(List<List<Slot<K>>> containers, ToIntFunction<K> maximum) {
        var result = new ArrayList<List<Slot<K>>>(); for (var slots : containers) result.add(copySlots(slots, maximum)); return result;
    }
}
