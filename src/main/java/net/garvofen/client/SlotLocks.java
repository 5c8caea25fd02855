/*
 * Maps a menu slot to its index in the main player inventory, or to -1 when the slot belongs
 * elsewhere or is inactive or fake.
 */
package net.garvofen.client;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;

final class SlotLocks {
    private SlotLocks() {}

    /** Returns only main player-inventory indices (0-35), never armor or offhand. */
    static int playerSlot(Slot slot, Container playerInventory) {
        if (slot == null
            || slot.container != playerInventory
            || !slot.isActive()
            || slot.isFake()) return -1;

        int index = slot.getContainerSlot();
        // Indices 0-8 are the hotbar and 9-35 the main storage, so any higher index is rejected.
        return index >= 0 && index < 36 ? index : -1;
    }
}
