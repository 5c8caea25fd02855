// Stand-in for Minecraft's chest menu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class ChestMenu extends AbstractContainerMenu {
    public ChestMenu(Container container, Inventory inventory, Player player) {
        super(container, player);
        // The row count comes from the container size here; Minecraft's chest menu is given its
        // rows.
        int rows = container.getContainerSize() / 9;
        addSlots(container, 0, 9, rows, 8, 18);
        addPlayerSlots(inventory, rows * 18 + 31);
    }

    public Container getContainer() {
        return container;
    }
}
