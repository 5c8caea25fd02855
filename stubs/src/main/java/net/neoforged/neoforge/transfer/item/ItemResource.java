// Stand-in for NeoForge's item resource: an item without a count.
package net.neoforged.neoforge.transfer.item;

import net.minecraft.core.Holder;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Keeps only the item, unlike NeoForge's, which also keeps data components.
 */
public record ItemResource(Item item) {
    public static final ItemResource EMPTY = new ItemResource(Items.AIR);

    public static ItemResource of(ItemStack stack) {
        return new ItemResource(stack.getItem());
    }

    public boolean isEmpty() { return item == Items.AIR; }
    public Item getItem() { return item; }
    public int getMaxStackSize() { return item.getDefaultMaxStackSize(); }
    public Holder<Item> typeHolder() { return new Holder<>(item); }

    public ItemStack toStack(int count) {
        return new ItemStack(item, count);
    }

    public ItemStack toStack() {
        return toStack(1);
    }
}
