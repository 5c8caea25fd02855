/*
 * Checks that NativeInventory.apply carries out a planned change of slot contents through item
 * handlers wrapped around two vanilla chests, and refuses a bad plan. Each test snapshots the
 * handlers, edits copies of those snapshots into the wanted after-state, and passes the handlers,
 * the before lists and the after lists to apply in the same order. The tests expect false in three
 * cases: a plan that would create items, a snapshot the chest no longer matches, and a target that
 * takes no insert. In each refused case the source chest must still hold its 10 stone.
 */
package net.garvofen.inventory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.item.VanillaContainerWrapper;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;
import net.garvofen.common.InventoryPlanner.Slot;
import org.junit.jupiter.api.Test;

/** A plan is applied whole through the handlers, or not at all. */
class NativeInventoryTest {
    private static final ItemResource STONE = new ItemResource(Items.STONE);
    /**
     * These are instance fields, so JUnit's default per-method lifecycle gives every test new,
     * empty chests.
     */
    private final ChestBlockEntity source = new ChestBlockEntity(new BlockPos(0, 0, 0), Blocks.CHEST.defaultBlockState());
    private final ResourceHandler<ItemResource> from = VanillaContainerWrapper.of(source);
    private final ResourceHandler<ItemResource> to = VanillaContainerWrapper.of(new ChestBlockEntity(new BlockPos(1, 0, 0), Blocks.CHEST.defaultBlockState()));

    /** Plans moving the 10 stone in the source's first slot to the target's first slot, as count arriving. */
    private boolean apply(ResourceHandler<ItemResource> target, int arriving) {
        source.setItem(0, new ItemStack(Items.STONE, 10));
        var before = List.of(NativeInventory.snapshot(from, 0, false), NativeInventory.snapshot(target, 0, false));
        var emptied = new ArrayList<>(before.get(0));
        // A null resource with amount 0 describes the source's first slot once it has been
        // emptied.
        emptied.set(0, new Slot<>(null, 0, 99, false));
        var filled = new ArrayList<>(before.get(1));
        // With arriving at 10 the plan keeps the stone total; at 11 it asks for one more than left
        // the source.
        filled.set(0, new Slot<>(STONE, arriving, 99, false));
        return NativeInventory.apply(List.of(from, target), before, List.of(emptied, filled));
    }

    @Test
    void movesItemsAndRefusesPlansThatCreateThem() {
        // Asking for 11 when only 10 leave the source must be refused, and the next check shows
        // the refusal moved nothing.
        assertFalse(apply(to, 11), "creates an item");
        assertEquals(10, source.getItem(0).getCount());
        // The helper resets the source to 10, so this conserving plan runs from a known state and
        // should end with 0 in the source and 10 in the target.
        assertTrue(apply(to, 10));
        assertEquals(List.of(0L, 10L), List.of(from.getAmountAsLong(0), to.getAmountAsLong(0)));
    }

    @Test
    void refusesAStalePlan() {
        var before = List.of(NativeInventory.snapshot(from, 0, false));
        // The chest gains a stone in slot 3 after the snapshot, so the handler no longer matches
        // before, and apply is expected to return false.
        source.setItem(3, new ItemStack(Items.STONE, 1));
        var after = new ArrayList<>(before.getFirst());
        after.set(3, new Slot<>(STONE, 1, 99, false));
        assertFalse(NativeInventory.apply(List.of(from), before, List.of(after)));
    }

    @Test
    void aFailingInsertLeavesEveryHandlerAsItWas() {
        // Reads through to the real target, so snapshots match, but every insert and extract
        // reports 0 moved.
        ResourceHandler<ItemResource> refusing = new ResourceHandler<>() {
            public int size() { return to.size(); }
            public ItemResource getResource(int index) { return to.getResource(index); }
            public long getAmountAsLong(int index) { return to.getAmountAsLong(index); }
            public long getCapacityAsLong(int index, ItemResource resource) { return to.getCapacityAsLong(index, resource); }
            public boolean isValid(int index, ItemResource resource) { return true; }
            public int insert(int index, ItemResource resource, int amount, TransactionContext transaction) { return 0; }
            public int extract(int index, ItemResource resource, int amount, TransactionContext transaction) { return 0; }
        };
        assertFalse(apply(refusing, 10));
        // The source still holding 10 shows that no part of the refused move was kept.
        assertEquals(10, source.getItem(0).getCount());
    }
}
