// Stand-in for Minecraft's menu: its slots, the stack held on the cursor, and the container it shows
// (open while the menu is). Both sides share the stand-in's objects, so there are no slot changes
// to send.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    protected final Container container;

    protected AbstractContainerMenu(Container container, Player player) {
        this.container = container;
        container.startOpen(player);
    }

    // The stand-in has no mouse cursor, so no stack is ever held on it.
    public ItemStack getCarried() {
        return ItemStack.EMPTY;
    }

    public boolean stillValid(Player player) {
        return container.stillValid(player);
    }

    public void broadcastChanges() {}

    public void removed(Player player) {
        container.stopOpen(player);
    }

    protected void addSlots(Container container, int from, int columns, int rows, int x, int y) {
        for (int i = 0; i < columns * rows; i++) {
            slots.add(new Slot(container, from + i, x + i % columns * 18, y + i / columns * 18));
        }
    }

    protected void addPlayerSlots(Inventory inventory, int y) {
        addSlots(inventory, 9, 9, 3, 8, y);
        addSlots(inventory, 0, 9, 1, 8, y + 58);
    }
}
