/*
 * Drives the client jobs through text commands on the host. fresh resets config and joins a new
 * world, while run feeds commands such as give, place, key, inventory, click, type, mouse and
 * draw. Each returns the lines the client printed, such as overlay and chat messages, sounds,
 * sprites and screen changes. The tests cover key and payload registration, a key press reaching
 * the server and the reply returning, the inventory button row, lock mode, the settings screen,
 * search, low-stock warnings and move feedback. HOST, ClientState and ClientConfig are static and
 * shared across tests, so each test begins with fresh.
 */
package net.garvofen.client;

import static net.garvofen.GarvoFenHost.HOST;
import static net.garvofen.GarvoFenHost.fresh;
import static net.garvofen.GarvoFenHost.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import net.minecraft.client.multiplayer.ClientPacketListener;
import org.junit.jupiter.api.Test;

/** The client jobs, run through the stand-in host as a player types them. */
class ClientJobsTest {
    /**
     * Overlay line printed after the ten test stones are stowed.
     */
    private static final String MOVED = "overlay: Moved 10 items";

    /**
     * Runs any setup lines, then puts 10 stone in slot 9, places a chest two blocks east holding
     * one stone and presses stow, returning only the output of those three lines.
     */
    private static List<String> stow(String... before) {
        fresh(before);
        return run("give stone 10 9", "place 2 64 0 chest stone 1", "key stow");
    }

    @Test
    void loadRegistersConfigsPayloadsAndKeys() {
        // Checks a subset of the load log: both config specs with their value counts, both payload
        // channels marked optional, and two of the keys with their default bindings.
        assertTrue(HOST.loadLog.containsAll(List.of("config garvofen CLIENT: 5 values", "config garvofen SYNCED: 16 values",
                "payload garvofen:action to server, version 1, optional", "payload garvofen:state to client, version 1, optional",
                "key Stow to matching storage [GarvoFen] = F1", "key GarvoFen settings [GarvoFen] = F9")));
        assertEquals(9, HOST.keys.size());
        assertTrue(HOST.keys.values().stream().allMatch(k -> k.getCategory().id().toString().equals("garvofen:controls")));
    }

    @Test
    void keyPressSendsActionAndStateComesBack() {
        assertEquals(List.of(MOVED, "sound: minecraft:ui.button.click"), stow());
    }

    @Test
    void serverWithoutTheChannelGetsNothing() {
        fresh("give stone 10 9", "place 2 64 0 chest stone 1");
        // Swaps in a connection that knows no channels, so the stow key must report the missing
        // mod instead of sending.
        HOST.minecraft.connection = new ClientPacketListener(Set.of(), HOST.player.connection);
        assertEquals(List.of("overlay: GarvoFen is not installed on this server"), run("key stow"));
    }

    @Test
    void inventoryButtonRow() {
        List<String> out = fresh("config anchorOffsetX 7", "config anchorOffsetY -3", "inventory");
        String[] names = {"Stow", "Restock", "Search", "Sort Inventory", "GarvoFen Settings", "Lock Slots", "Dump",
                "Deposit Selected", "Sort Container"};
        for (int i = 0; i < 9; i++) {
            assertTrue(out.get(3 + i).startsWith("  " + i + " IconButton \"" + names[i] + "\""), out.get(3 + i));
            // At width 427 with X offset 7, button i sits at x 132 + 20i and y 12, e.g. the Dump
            // button (i = 6) at 252.
            assertTrue(out.get(3 + i).endsWith(" at " + (132 + 20 * i) + " 12"), out.get(3 + i));
        }
        // At width 190 the row starts at x 10 and is kept on screen.
        HOST.minecraft.gui.width = 190;
        assertTrue(run("close", "inventory").get(1).endsWith(" at 10 12"), "kept on a narrow screen");
        // With showButtons off, opening the inventory prints no button lines.
        assertEquals(List.of("config showButtons = false", "screen: Inventory"), run("close", "config showButtons false", "inventory"));
        fresh("give stone 10 9", "place 2 64 0 chest stone 1", "inventory");
        assertTrue(run("click 0").contains(MOVED), "the stow button");
    }

    @Test
    void lockModeAndMiddleClickToggleLocks() {
        // mouse 9 is a middle click on slot 9; in lock mode it sets bit 9 of ClientState.locks.
        fresh("inventory", "key lock", "mouse 9");
        assertTrue(run("draw 134 122").containsAll(List.of("sprite garvofen:lock 227 17 16x16",
                "sprite garvofen:lock 142 121 7x7", "tooltip Locked slot")));
        // Leaves lock mode and waits four ticks before middle-clicking again; the lock stays at
        // bit 9.
        run("key lock", "tick 4", "mouse 9");
        assertEquals(1L << 9, ClientState.locks, "mouse button 3 alone does nothing outside lock mode");
        // With alt held, the middle click toggles the lock off outside lock mode too.
        run("mouse 9 alt");
        assertEquals(0L, ClientState.locks);
        assertFalse(run("draw 134 122").contains("sprite garvofen:lock 142 121 7x7"));
    }

    @Test
    void settingsDoneSavesOrKeepsTheScreenOpen() {
        // 65 in field 6 is above the 0 to 64 range, so Done (widget 14) keeps the screen open and
        // the field shows the range tooltip.
        fresh("key settings", "type 6 65", "click 14");
        SettingsScreen screen = assertInstanceOf(SettingsScreen.class, HOST.minecraft.gui.screen());
        assertEquals("Enter whole numbers: threshold 0 to 64, offsets -4096 to 4096",
                screen.renderables.get(6).getTooltip().message().getString());
        // Valid values 5 and 12 plus toggling widget 0 let Done save and close.
        run("type 6 5", "type 8 12", "click 0", "click 14");
        assertNull(HOST.minecraft.gui.screen());
        assertEquals(12, ClientConfig.X.get());
        // 0x1d = 29 = 28 + 1: the starting flags with bit 0 set by click 0, echoed back by the
        // server.
        assertEquals(List.of(0x1d, 5), List.of(ClientState.flags, ClientState.threshold), "state from the server");
    }

    @Test
    void searchSendsTheStrippedQuery() {
        fresh("place 2 64 0 chest stone 5", "key search");
        // A query of only spaces sends nothing and keeps the screen open.
        assertEquals(List.of(), run("type 0    ", "enter"));
        assertInstanceOf(SearchScreen.class, HOST.minecraft.gui.screen(), "an empty query keeps the screen open");
        assertEquals(List.of("chat: Stone (minecraft:stone): 5 in 1 containers, nearest east, 2.1 blocks away"),
                run("type 0  sTo ", "enter"));
        assertNull(HOST.minecraft.gui.screen());
    }

    @Test
    void lowStockWarnsOncePerDip() {
        // Ten stone in hotbar slot 0; each use takes one, so the uses go 9, 8, 7 and only the drop
        // to 8 warns.
        fresh("give stone 10 0", "use");
        String warning = "overlay: Hotbar slot 1 is running low: 8 left";
        assertEquals(List.of(warning), run("use", "use"));
        // give sets slot 0 to 9, above the threshold, so the next use back to 8 warns again.
        assertEquals(List.of(warning), run("give stone 9 0", "use"), "re-armed above the threshold");
    }

    @Test
    void moveFeedbackFollowsTheFlagsAndClientConfig() {
        // Clicking widgets 3 and 12 before Done drops the overlay line and adds a particle to the
        // sound.
        assertEquals(List.of("sound: minecraft:ui.button.click", "particle: minecraft:happy_villager"),
                stow("key settings", "click 3", "click 12", "click 14"));
        // With client sounds off, only the overlay line remains.
        assertEquals(List.of(MOVED), stow("config sounds false"));
    }
}
