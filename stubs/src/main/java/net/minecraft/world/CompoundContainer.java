// Stand-in for Minecraft's two containers shown as one, as for a double chest.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class CompoundContainer implements Container {
    private final Container first;
    private final Container second;

    public CompoundContainer(Container first, Container second) {
        this.first = first;
        this.second = second;
    }

    public boolean contains(Container container) {
        return first == container || second == container;
    }

    private Container part(int slot) {
        return slot < first.getContainerSize() ? first : second;
    }

    private int index(int slot) {
        return slot < first.getContainerSize() ? slot : slot - first.getContainerSize();
    }

    @Override public int getContainerSize() { return first.getContainerSize() + second.getContainerSize(); }
    @Override public ItemStack getItem(int slot) { return part(slot).getItem(index(slot)); }
    @Override public void setItem(int slot, ItemStack stack) { part(slot).setItem(index(slot), stack); }
    @Override public boolean stillValid(Player player) { return first.stillValid(player) && second.stillValid(player); }
    @Override public boolean canPlaceItem(int slot, ItemStack stack) { return part(slot).canPlaceItem(index(slot), stack); }
    @Override public void startOpen(Player player) { first.startOpen(player); second.startOpen(player); }
    @Override public void stopOpen(Player player) { first.stopOpen(player); second.stopOpen(player); }
}
