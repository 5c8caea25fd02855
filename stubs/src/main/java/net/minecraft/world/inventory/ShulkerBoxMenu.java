// Stand-in for Minecraft's shulker box menu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class ShulkerBoxMenu extends AbstractContainerMenu {
    public ShulkerBoxMenu(Container container, Inventory inventory, Player player) {
        // Unlike Minecraft, this menu does not check that the container has 27 slots.
        super(container, player);
        addSlots(container, 0, 9, 3, 8, 18);
        addPlayerSlots(inventory, 84);
    }
}
