// Stand-in for NeoForge's item handler over a container's slots: a slot holds up to 99 and at most
// the item's own stack size; changes made under a transaction are undone unless it commits.
package net.neoforged.neoforge.transfer.item;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public class VanillaContainerWrapper implements ResourceHandler<ItemResource> {
    private static final Map<Container, VanillaContainerWrapper> WRAPPERS = new WeakHashMap<>();
    private final Container container;
    private final int size;

    VanillaContainerWrapper(Container container, int size) {
        this.container = container;
        this.size = size;
    }

    public static VanillaContainerWrapper of(Container container) {
        return WRAPPERS.computeIfAbsent(container, c -> new VanillaContainerWrapper(c, c.getContainerSize()));
    }

    @Override public int size() { return size; }
    @Override public ItemResource getResource(int index) { return ItemResource.of(stack(index)); }
    @Override public long getAmountAsLong(int index) { return stack(index).getCount(); }

    @Override
    public long getCapacityAsLong(int index, ItemResource resource) {
        // A fixed cap of 99 that ignores the container's own max stack size, which NeoForge
        // applies.
        return resource.isEmpty() ? 99 : Math.min(99, resource.getMaxStackSize());
    }

    @Override
    public boolean isValid(int index, ItemResource resource) {
        return container.canPlaceItem(index, resource.toStack());
    }

    @Override
    public int insert(int index, ItemResource resource, int amount, TransactionContext transaction) {
        ItemStack stack = stack(index);
        // Matches by item alone; NeoForge also requires equal components.
        if (resource.isEmpty() || amount <= 0 || !isValid(index, resource)
                || !stack.isEmpty() && stack.getItem() != resource.getItem()) return 0;
        int moved = (int) Math.min(amount, getCapacityAsLong(index, resource) - stack.getCount());
        if (moved > 0) set(index, resource.toStack(stack.getCount() + moved), transaction);
        return Math.max(moved, 0);
    }

    @Override
    public int extract(int index, ItemResource resource, int amount, TransactionContext transaction) {
        ItemStack stack = stack(index);
        if (resource.isEmpty() || amount <= 0 || stack.getItem() != resource.getItem()) return 0;
        int moved = Math.min(amount, stack.getCount());
        set(index, stack.getCount() == moved ? ItemStack.EMPTY : resource.toStack(stack.getCount() - moved), transaction);
        return moved;
    }

    private ItemStack stack(int index) {
        return container.getItem(index);
    }

    private void set(int index, ItemStack stack, TransactionContext transaction) {
        ItemStack old = stack(index);
        transaction.onRollback(() -> container.setItem(index, old));
        container.setItem(index, stack);
    }
}
