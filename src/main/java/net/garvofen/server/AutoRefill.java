/*
 * Detects when a single consumption empties the selected hotbar slot, and refills that slot. Each
 * tick it stores, per player UUID, a snapshot of the 36 main slots and the selected index, then
 * compares it with the snapshot from the previous game tick. A refill is attempted only when the
 * selected slot went from filled to empty, no other slot changed, the selection stayed put and the
 * slot is unlocked. The refill draws first from the player's own inventory; if nothing moved and
 * nearby refill is on, it then draws from revalidated nearby storages. Disabling conditions,
 * success and handler failures all drop the snapshot, so the following tick only sets a new
 * baseline.
 */
package net.garvofen.server;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.item.PlayerInventoryWrapper;
import net.garvofen.inventory.NativeInventory;

import org.slf4j.Logger;

/** Detects a one-slot consumption and refills the selected slot from the inventory or nearby storage. */
public final class AutoRefill {
    /**
     * Holds immutable copies of each slot's resource and amount, plus the game tick they were
     * taken on.
     */
    private record Snapshot(List<ItemResource> items, List<Long> counts, int selected, long tick) {}
    private static final Map<UUID, Snapshot> PREVIOUS = new HashMap<>();
    private static final Logger LOG = LogUtils.getLogger();

    private AutoRefill() {}

    public static void reset(ServerPlayer p) { PREVIOUS.remove(p.getUUID()); }

    public static void tick(ServerPlayer p) {
        PlayerSettings settings = PlayerSettings.read(p);
        // Resetting here, rather than just returning, keeps a stale snapshot from being paired
        // with a later tick.
        if (!ServerConfig.AUTO_REFILL.get() || !settings.autoRefill()
                || !p.isAlive() || p.isSpectator() || p.containerMenu != p.inventoryMenu
                || !p.inventoryMenu.getCarried().isEmpty()) {
            reset(p);
            return;
        }
        var handler = PlayerInventoryWrapper.of(p).getMainSlots();
        int selected = p.getInventory().getSelectedSlot();
        long tick = p.level().getGameTime();
        var items = new ArrayList<ItemResource>(36);
        var counts = new ArrayList<Long>(36);
        for (int i = 0; i < 36; i++) {
            items.add(handler.getResource(i));
            counts.add(handler.getAmountAsLong(i));
        }
        // The new snapshot is stored before the comparison, so each eligible tick becomes the
        // baseline for the next one.
        Snapshot old = PREVIOUS.put(p.getUUID(), new Snapshot(List.copyOf(items), List.copyOf(counts), selected, tick));
        // Snapshots must be exactly one tick apart, e.g. tick 100 against 102 is skipped. A slot
        // is locked when its bit is set, e.g. slot 3 tests 1L<<3 = 8.
        if (old == null || old.tick + 1 != tick || old.selected != selected || !items.get(selected).isEmpty()
                || old.items.get(selected).isEmpty() || (settings.locks() & (1L << selected)) != 0) return;
        for (int i = 0; i < 36; i++) {
            // Any other slot change during the tick means we cannot prove one consumption was the cause.
            if (i != selected && (!old.items.get(i).equals(items.get(i)) || !old.counts.get(i).equals(counts.get(i)))) return;
        }
        try {
            // The empty storage list restricts this first attempt to the player's own inventory,
            // with locked slots excluded.
            long moved = NativeInventory.refill(handler, List.of(), selected,
                    old.items().get(selected), settings.locks());
            if (moved == 0 && settings.nearbyRefill()) {
                ServerLevel originalLevel = p.level();
                var originalEye = p.getEyePosition();
                var candidates = StorageScanner.scan(p).stream()
                        .filter(s -> StorageScanner.revalidate(p, s)).toList();
                // Scanning may run mod code; stop if the player's state changed meanwhile.
                if (!p.isAlive() || p.isSpectator() || p.level() != originalLevel || !p.getEyePosition().equals(originalEye)
                        || p.containerMenu != p.inventoryMenu || !p.inventoryMenu.getCarried().isEmpty()) {
                    reset(p);
                    return;
                }
                // current re-checks each candidate after the player-state check, and only the
                // survivors supply handlers.
                var storage = candidates.stream()
                        .filter(s -> StorageScanner.current(p, s)).map(StorageScanner.Storage::handler).toList();
                moved = NativeInventory.refill(
                        handler, storage, selected, old.items().get(selected), settings.locks());
            }
            // Reset after a refill so the refilled slot is not compared against the pre-refill
            // snapshot. broadcastChanges pushes the slot to the client, and send reports the moved
            // amount.
            if (moved > 0) {
                reset(p);
                p.containerMenu.broadcastChanges();
                settings.send(p, moved);
            }
        } catch (RuntimeException failing) {
            // A throwing handler drops the snapshot and is logged, not rethrown, so the tick loop
            // continues.
            reset(p);
            LOG.warn("GarvoFen auto-refill rejected failing handler for {}", p.getUUID(), failing);
        }
    }
}
