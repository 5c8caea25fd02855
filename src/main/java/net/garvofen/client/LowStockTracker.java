/*
 * Decides for each hotbar slot when a falling item count should raise a single low-stock warning.
 */
package net.garvofen.client;

import java.util.Arrays;

/** Tracks observed depletion separately for each hotbar slot. */
final class LowStockTracker {
    private final int[] previous = new int[9];
    private final boolean[] warned = new boolean[9];

    LowStockTracker() {
        reset();
    }

    boolean update(int slot, int count, int threshold) {
        if (count > threshold) warned[slot] = false;
        // With threshold 8, a drop from 10 to 8 warns, 8 to 7 does not, and a rise to 9 followed
        // by 8 warns again. The -1 stored by reset means the first reading never warns.
        boolean notify = !warned[slot]
            && previous[slot] >= 0
            && count < previous[slot]
            && count <= threshold;
        previous[slot] = count;
        if (notify) warned[slot] = true;
        return notify;
    }

    void reset() {
        Arrays.fill(previous, -1);
        Arrays.fill(warned, false);
    }
}
