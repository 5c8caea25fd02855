// Stand-in for NeoForge's player inventory handler.
package net.neoforged.neoforge.transfer.item;

import net.minecraft.world.entity.player.Player;

public final class PlayerInventoryWrapper {
    private final Player player;

    private PlayerInventoryWrapper(Player player) {
        this.player = player;
    }

    public static PlayerInventoryWrapper of(Player player) {
        return new PlayerInventoryWrapper(player);
    }

    // The 36 main slots, hotbar first.
    public VanillaContainerWrapper getMainSlots() {
        return new VanillaContainerWrapper(player.getInventory(), 36);
    }
}
