/*
 * Checks that a lock mask fits 36 main-inventory slots and decides per slot whether an operation
 * may use it.
 */
package net.garvofen.common;

/** Lock and hotbar rules for the 36 main inventory slots. */
public record InventoryPolicy(long lockedSlots, boolean protectHotbar) {
    public InventoryPolicy {
        if (lockedSlots >>> 36 != 0) throw new IllegalArgumentException("locks outside main inventory");
    }

    public boolean eligible(int slot, boolean stow) {
        if (slot < 0 || slot >= 36) throw new IllegalArgumentException("main inventory slot required");
        // Locked slots are never eligible; with protectHotbar set, stowing skips slots 0..8 while
        // restocking still uses them.
        return (lockedSlots & (1L << slot)) == 0 && (!stow || !protectHotbar || slot >= 9);
    }
}
