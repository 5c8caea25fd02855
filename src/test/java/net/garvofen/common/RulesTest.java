/*
 * Unit tests for the rules in the common package, using strings as items. InventoryPlanner plans
 * deposit, restock and sort on snapshots of Slot records and returns the resulting player and
 * container slots with a moved count. InventoryPolicy decides from a lock mask and a hotbar flag
 * which player slots a job may touch. RequestRules checks action requests, cooldowns, radius and
 * the scan budget. MAX gives pearl a limit of 16 and everything else 64, and the slots helper
 * builds slots with limit 99, so the item limit rather than the slot limit decides how full a slot
 * gets.
 */
package net.garvofen.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.ToIntFunction;

import net.garvofen.common.InventoryPlanner.Mode;
import net.garvofen.common.InventoryPlanner.Slot;
import org.junit.jupiter.api.Test;

/** The planner, lock policy and request rules that every storage job rests on. */
class RulesTest {
    private static final ToIntFunction<String> MAX = item -> item.equals("pearl") ? 16 : 64;
    /**
     * No locked slots and no hotbar protection.
     */
    private static final InventoryPolicy OPEN = new InventoryPolicy(0, false);
    private static final InventoryPlanner.Accepts<String> ANY = (container, slot, item) -> true;

    /** Slots of limit 99, empty but for the (index, item, count) triples given. */
    private static List<Slot<String>> slots(int size, Object... stacks) {
        List<Slot<String>> slots = new ArrayList<>();
        for (int i = 0; i < size; i++) slots.add(new Slot<>(null, 0, 99, false));
        // Each triple replaces one slot; the index and count are cast from Object, so a wrong type
        // fails at run time.
        for (int i = 0; i < stacks.length; i += 3) slots.set((int) stacks[i], new Slot<>((String) stacks[i + 1], (int) stacks[i + 2], 99, false));
        return slots;
    }

    private static List<Integer> counts(List<Slot<String>> slots) {
        return slots.stream().map(Slot::count).toList();
    }

    @Test
    void depositTopsUpEveryContainerBeforeFillingEmptySlots() {
        // 64 stone go first to top-ups, 4 into container 0's 60 and 54 into container 1's 10, and
        // only the last 6 fill container 0's empty slot.
        var plan = InventoryPlanner.deposit(slots(36, 9, "stone", 64),
                List.of(slots(2, 0, "stone", 60), slots(2, 1, "stone", 10)), OPEN, Mode.MATCHING, null, MAX, ANY);
        assertEquals(List.of(List.of(64, 6), List.of(0, 64)), plan.containers().stream().map(RulesTest::counts).toList());
        assertEquals(64, plan.moved());
        assertEquals(0, plan.player().get(9).count());
    }

    @Test
    void depositModes() {
        var player = slots(36, 9, "dirt", 5, 10, "stone", 5);
        var containers = List.of(slots(3, 0, "stone", 1));
        // MATCHING moves only stone, which the container already holds: 1 + 5 = 6.
        assertEquals(List.of(6, 0, 0), counts(InventoryPlanner.deposit(player, containers, OPEN, Mode.MATCHING, null, MAX, ANY).containers().getFirst()));
        // DUMP also puts the dirt into the next empty slot.
        assertEquals(List.of(6, 5, 0), counts(InventoryPlanner.deposit(player, containers, OPEN, Mode.DUMP, null, MAX, ANY).containers().getFirst()));
        assertEquals(0, InventoryPlanner.deposit(player, containers, OPEN, Mode.SELECTED, "dirt", MAX, ANY).moved());
        assertThrows(IllegalArgumentException.class, () -> InventoryPlanner.deposit(player, containers, OPEN, Mode.SELECTED, null, MAX, ANY));
    }

    @Test
    void depositSkipsLockedAndProtectedSlots() {
        var player = slots(36, 0, "stone", 5, 9, "stone", 5);
        player.set(10, new Slot<>("stone", 5, 99, true));
        var container = slots(2);
        container.set(0, new Slot<>(null, 0, 99, true));
        // Hotbar protection keeps slot 0, slot 10 and container slot 0 are locked, so only slot
        // 9's 5 stone move, into container slot 1.
        var plan = InventoryPlanner.deposit(player, List.of(container), new InventoryPolicy(0, true), Mode.DUMP, null, MAX, ANY);
        assertEquals(List.of(5, 0, 5), List.of(plan.player().get(0).count(), plan.player().get(9).count(), plan.player().get(10).count()));
        assertEquals(List.of(0, 5), counts(plan.containers().getFirst()));
    }

    @Test
    void restockTopsUpToTheItemMaximumFromUnlockedSlots() {
        var player = slots(36, 9, "pearl", 4, 10, "stone", 1);
        var container = slots(3, 1, "pearl", 16, 2, "stone", 30);
        container.set(0, new Slot<>("pearl", 5, 99, true));
        // Lock bit 10 keeps the stone in slot 10 from restocking; the 4 pearl need 12 to reach 16,
        // taken from container slot 1 since the locked slot 0 is skipped, leaving 4.
        var plan = InventoryPlanner.restock(player, List.of(container), new InventoryPolicy(1L << 10, false), MAX);
        assertEquals(List.of(16, 1), List.of(plan.player().get(9).count(), plan.player().get(10).count()));
        assertEquals(List.of(5, 4, 30), counts(plan.containers().getFirst()));
    }

    @Test
    void sortKeepsLockedSlotsInPlace() {
        var slots = slots(4, 0, "stone", 10, 2, "apple", 1, 3, "stone", 60);
        slots.set(1, new Slot<>("dirt", 5, 99, true));
        // The locked dirt stays in slot 1, apple comes first, and 10 + 60 stone split into 64 and
        // 6 around the lock; slots with different limits are refused.
        var sorted = InventoryPlanner.sort(slots, Comparator.naturalOrder(), MAX);
        assertEquals(List.of("apple", "dirt", "stone", "stone"), sorted.stream().map(Slot::resource).toList());
        assertEquals(List.of(1, 5, 64, 6), counts(sorted));
        assertThrows(IllegalArgumentException.class, () -> InventoryPlanner.sort(
                List.of(new Slot<String>(null, 0, 64, false), new Slot<String>(null, 0, 99, false)), Comparator.naturalOrder(), MAX));
    }

    @Test
    void plannerRefusesBadSnapshots() {
        // Refused: 35 slots instead of 36, 17 pearl above its 16, a maximum of 0, an empty slot
        // with a count, and a count above the slot limit.
        assertThrows(IllegalArgumentException.class, () -> InventoryPlanner.restock(slots(35), List.of(), OPEN, MAX));
        assertThrows(IllegalArgumentException.class, () -> InventoryPlanner.restock(slots(36, 0, "pearl", 17), List.of(), OPEN, MAX));
        assertThrows(IllegalArgumentException.class, () -> InventoryPlanner.restock(slots(36, 0, "stone", 1), List.of(), OPEN, item -> 0));
        assertThrows(IllegalArgumentException.class, () -> new Slot<>(null, 1, 64, false));
        assertThrows(IllegalArgumentException.class, () -> new Slot<>("stone", 65, 64, false));
    }

    @Test
    void policyLocksAndProtectsTheHotbarOnlyWhenStowing() {
        // Hotbar slot 0 is refused only when the second argument is true, lock bit 20 refuses slot
        // 20 either way, and slot 36 or a mask bit 36 is out of range.
        var policy = new InventoryPolicy(1L << 20, true);
        assertFalse(policy.eligible(0, true));
        assertTrue(policy.eligible(0, false));
        assertTrue(policy.eligible(9, true));
        assertFalse(policy.eligible(20, false));
        assertThrows(IllegalArgumentException.class, () -> policy.eligible(36, false));
        assertThrows(IllegalArgumentException.class, () -> new InventoryPolicy(1L << 36, false));
    }

    @Test
    void requestsAreValidatedPerAction() {
        // Only search (action 6) takes text, up to 64 characters with no newline; other actions
        // need an empty string, and action 10 is unknown.
        assertTrue(RequestRules.valid(6, 0, "x".repeat(64)));
        assertFalse(RequestRules.valid(6, 0, "x".repeat(65)));
        assertFalse(RequestRules.valid(6, 0, "a\nb"));
        assertFalse(RequestRules.valid(0, 0, "x"));
        assertFalse(RequestRules.valid(6, 0, null));
        assertFalse(RequestRules.valid(0, 1, ""));
        assertFalse(RequestRules.valid(10, 0, ""));
        // Values run to 35 for action 7, 31 for 8 and 64 for 9, and action 7 rejects -1.
        assertTrue(RequestRules.valid(7, 35, "") && RequestRules.valid(8, 31, "") && RequestRules.valid(9, 64, ""));
        assertFalse(RequestRules.valid(7, 36, "") || RequestRules.valid(8, 32, "") || RequestRules.valid(9, 65, "")
                || RequestRules.valid(7, -1, ""));
    }

    @Test
    void cooldownRadiusAndScanBudget() {
        // ready(now, last, cooldown) passes once now − last reaches the cooldown: 100 − 95 = 5
        // passes, 100 − 96 = 4 does not.
        assertTrue(RequestRules.ready(100, 95, 5));
        assertFalse(RequestRules.ready(100, 96, 5));
        assertFalse(RequestRules.ready(90, 95, 1), "clock went backwards");
        assertFalse(RequestRules.ready(95, 95, 0), "a cooldown below 1 counts as 1");
        // radius clamps to the range 1 to 16.
        assertEquals(List.of(1, 16), List.of(RequestRules.radius(0), RequestRules.radius(40)));
        // The scan budget accepts 16384 but refuses 16385 and negatives.
        assertTrue(RequestRules.scanBudget(16384));
        assertFalse(RequestRules.scanBudget(16385) || RequestRules.scanBudget(-1));
    }
}
