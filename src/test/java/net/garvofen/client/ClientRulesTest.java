/*
 * Checks two client rules without a running game: LowStockTracker warns once when a slot's count
 * reaches the threshold and re-arms above it, and SettingsLayout.of keeps eight-pixel margins.
 */
package net.garvofen.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class ClientRulesTest {
    @Test
    void lowStockWarnsOnceWhenFallingToTheThreshold() {
        var tracker = new LowStockTracker();
        // With threshold 8: 10 no, 8 warns, 5 already warned, 9 re-arms, 7 warns.
        List<Boolean> warnings = List.of(10, 8, 5, 9, 7).stream().map(count -> tracker.update(0, count, 8)).toList();
        assertEquals(List.of(false, true, false, false, true), warnings);
        tracker.reset();
        assertEquals(false, tracker.update(0, 3, 8), "the first reading after reset");
        assertEquals(true, tracker.update(1, 3, 8) || tracker.update(1, 2, 8), "slots are tracked apart");
    }

    @Test
    void settingsLayoutKeepsEightPixelMargins() {
        assertEquals(new SettingsLayout(8, 224, 24, 142, 174), SettingsLayout.of(240, 200, 280));
        assertEquals(new SettingsLayout(360, 280, 24, 242, 274), SettingsLayout.of(1000, 300, 280));
    }
}
