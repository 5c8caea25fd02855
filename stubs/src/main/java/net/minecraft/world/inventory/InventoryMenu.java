// Stand-in for Minecraft's player inventory menu: armour, main slots, hotbar and offhand.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory, Player player) {
        super(inventory, player);
        for (int i = 0; i < 4; i++) slots.add(new Slot(inventory, 39 - i, 8, 8 + i * 18));
        addPlayerSlots(inventory, 84);
        slots.add(new Slot(inventory, 40, 77, 62));
    }
}
