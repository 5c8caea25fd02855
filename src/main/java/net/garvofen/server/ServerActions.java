/*
 * Handles client action packets. Actions 7 to 9 edit stored settings, 4 sorts the player's
 * inventory, and 0, 1, 2, 3, 5 and 6 work on storages found near the player: deposit matching,
 * dump, deposit selected, restock, sort open container and search. Each packet passes a per-player
 * cooldown, request validation, a menu validity check and the server enable switch. Item actions
 * additionally require the player inventory, a chest menu or a shulker box menu. Storage work sits
 * in a try block, so a throwing handler is logged and the player gets a failure message. reset
 * clears both cooldown maps and the auto-refill snapshot.
 */
package net.garvofen.server;

import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ShulkerBoxMenu;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.item.PlayerInventoryWrapper;
import net.garvofen.common.InventoryPlanner;
import net.garvofen.common.InventoryPolicy;
import net.garvofen.common.RequestRules;
import net.garvofen.inventory.NativeInventory;
import net.garvofen.network.ActionPayload;

import org.slf4j.Logger;

/** Revalidates the live menu and player before each native Transfer operation. */
public final class ServerActions {
    /**
     * Game tick of each player's last non-setting action.
     */
    private static final Map<UUID, Long> LAST = new HashMap<>();
    /**
     * One timestamp per setting action, at index action minus 7.
     */
    private static final Map<UUID, Long[]> SETTINGS_LAST = new HashMap<>();
    private static final Logger LOG = LogUtils.getLogger();

    private ServerActions() {}

    public static void reset(ServerPlayer p) { LAST.remove(p.getUUID()); SETTINGS_LAST.remove(p.getUUID()); AutoRefill.reset(p); }

    public static void handle(ServerPlayer p, ActionPayload packet) {
        if (!p.isAlive() || p.isSpectator()) return;
        long now = p.level().getGameTime();
        // Maps action 7 to 0, 8 to 1 and 9 to 2; every other action gives -1 and shares the LAST
        // cooldown.
        int setting = packet.action() >= 7 && packet.action() <= 9 ? packet.action() - 7 : -1;
        Long[] settingTimes = setting >= 0 ? SETTINGS_LAST.computeIfAbsent(p.getUUID(), id -> new Long[3]) : null;
        Long previous = setting >= 0 ? settingTimes[setting] : LAST.get(p.getUUID());
        // A first request has no timestamp and passes. The timestamp is recorded before
        // validation, so even a rejected packet starts the cooldown.
        if (previous != null && !RequestRules.ready(now, previous, ServerConfig.COOLDOWN.get())) return;
        // Each setting keeps its own cooldown, separate from storage actions.
        if (setting >= 0) settingTimes[setting] = now; else LAST.put(p.getUUID(), now);
        if (!RequestRules.valid(packet.action(), packet.value(), packet.query())) return;
        if (!p.containerMenu.stillValid(p) || !ServerConfig.enabled(packet.action())) return;
        // Drops the refill snapshot so that changes made by this action are not mistaken for a
        // consumption.
        AutoRefill.reset(p);
        PlayerSettings settings = PlayerSettings.read(p);
        if (packet.action() >= 7) {
            settings = switch (packet.action()) {
                // XOR toggles one slot's lock, e.g. value 3 flips bit 8; save then keeps only the
                // low 36 bits.
                case 7 -> new PlayerSettings(settings.locks() ^ (1L << packet.value()), settings.flags(), settings.threshold());
                // The flags are replaced wholesale; save keeps the low 5 bits.
                case 8 -> new PlayerSettings(settings.locks(), packet.value(), settings.threshold());
                default -> new PlayerSettings(settings.locks(), settings.flags(), packet.value());
            };
            settings.save(p);
            settings.send(p, 0);
            return;
        }
        // Item actions are refused under any other open menu.
        if (p.containerMenu != p.inventoryMenu && !(p.containerMenu instanceof ChestMenu)
                && !(p.containerMenu instanceof ShulkerBoxMenu)) return;
        try {
            var originalMenu = p.containerMenu;
            ServerLevel originalLevel = p.level();
            var originalEye = p.getEyePosition();
            var player = PlayerInventoryWrapper.of(p).getMainSlots();
            long moved = 0;
            // Sorting honours the locks and, when the flag is set, leaves the hotbar alone.
            if (packet.action() == 4) {
                NativeInventory.sort(player, settings.locks(), settings.policy().protectHotbar());
            } else {
                var storage = StorageScanner.scan(p).stream()
                        .filter(s -> StorageScanner.revalidate(p, s)).toList();
                // Scanning may run mod code; abort if the player or menu changed meanwhile.
                if (!p.isAlive() || p.isSpectator() || p.level() != originalLevel || !p.getEyePosition().equals(originalEye)
                        || p.containerMenu != originalMenu || !originalMenu.stillValid(p)) return;
                storage = storage.stream()
                        .filter(s -> StorageScanner.current(p, s)).toList();
                // Handlers in the same order as the storage list.
                var handlers = storage.stream().map(StorageScanner.Storage::handler).toList();
                switch (packet.action()) {
                    case 0, 1 -> moved =
                            NativeInventory.deposit(player, handlers, settings.policy(),
                                    packet.action() == 0
                                            ? InventoryPlanner.Mode.MATCHING : InventoryPlanner.Mode.DUMP, null);
                    case 2 -> {
                        int slot = p.getInventory().getSelectedSlot();
                        var selected = player.getResource(slot);
                        if (!selected.isEmpty() && (settings.locks() & (1L << slot)) == 0) {
                            // Lock every other main slot so only the selected stack is deposited.
                            long locks = settings.locks() | PlayerSettings.MASK & ~(1L << slot);
                            moved = NativeInventory.deposit(player, handlers,
                                    new InventoryPolicy(locks, false),
                                    InventoryPlanner.Mode.SELECTED, selected);
                        }
                    }
                    case 3 -> moved =
                            NativeInventory.restock(player, handlers, settings.policy());
                    case 5 -> {
                        // Only the storage backing the open menu is sorted, with no locks. Under
                        // the player inventory currentContainer returns null, so this does
                        // nothing.
                        var container = currentContainer(p);
                        if (container != null) {
                            for (var s : storage) {
                                // Find the storage entry backing the open menu's container.
                                boolean same = s.halves().stream().anyMatch(pos -> {
                                    var be = StorageScanner.loaded(p, pos);
                                    // A double chest's menu holds a compound container, so it
                                    // matches either half.
                                    return be == container || container instanceof CompoundContainer compound
                                            && be instanceof Container half && compound.contains(half);
                                });
                                if (same && container.stillValid(p)) {
                                    NativeInventory.sort(s.handler(), 0L, false);
                                    break;
                                }
                            }
                        }
                    }
                    case 6 -> search(p, storage, packet.query());
                    default -> {}
                }
            }
            // Runs after every non-setting action to push slot changes to the client.
            p.containerMenu.broadcastChanges();
            settings.send(p, moved);
        } catch (RuntimeException failing) {
            LOG.warn("GarvoFen rejected failing storage operation for {}", p.getUUID(), failing);
            p.sendSystemMessage(Component.translatable("garvofen.server.failed"), false);
        }
    }

    /**
     * Returns the container behind a chest menu, or behind a shulker box menu via its first slot;
     * any other menu, or a shulker menu with no slots, gives null.
     */
    private static Container currentContainer(ServerPlayer p) {
        if (p.containerMenu instanceof ChestMenu chest) return chest.getContainer();
        if (p.containerMenu instanceof ShulkerBoxMenu box && !box.slots.isEmpty()) {
            return box.slots.getFirst().container;
        }
        return null;
    }

    /**
     * count sums amounts, containers counts distinct storages, and nearest is the first storage in
     * list order that matched.
     */
    private record Found(long count, int containers, StorageScanner.Storage nearest) {}
    public record SearchResult(ItemResource item, long count, int containers, BlockPos nearest) {}

    /** Matches stored items by registry id or display name, returning at most 16 results. */
    public static List<SearchResult> find(List<StorageScanner.Storage> storage, String query) {
        // Null, longer than 64 characters or containing control characters gives no results. A
        // blank query strips to an empty needle, which every id contains, so it lists the first
        // stored items.
        if (query == null || query.length() > 64 || query.chars().anyMatch(Character::isISOControl)) return List.of();
        String needle = query.strip().toLowerCase(Locale.ROOT);
        var results = new LinkedHashMap<ItemResource, Found>();
        for (var entry : storage) {
            var seen = new HashSet<ItemResource>();
            var handler = entry.handler();
            for (int i = 0; i < handler.size(); i++) {
                var item = handler.getResource(i);
                if (item.isEmpty()) continue;
                var id = BuiltInRegistries.ITEM.getKey(item.getItem());
                if (!id.toString().toLowerCase(Locale.ROOT).contains(needle)
                        && !item.toStack().getHoverName().getString().toLowerCase(Locale.ROOT).contains(needle)) continue;
                var old = results.get(item);
                // Negative amounts count as zero. addExact throws ArithmeticException on overflow,
                // which the catch in handle turns into the failure message.
                long amount = Math.max(0L, handler.getAmountAsLong(i));
                if (old == null) results.put(item, new Found(amount, 1, entry));
                else results.put(item, new Found(Math.addExact(old.count(), amount),
                        old.containers() + (seen.contains(item) ? 0 : 1), old.nearest()));
                seen.add(item);
            }
        }
        // LinkedHashMap keeps first-found order, and only the first 16 items are returned.
        return results.entrySet().stream().limit(16L)
                .map(row -> new SearchResult(row.getKey(), row.getValue().count(),
                        row.getValue().containers(), row.getValue().nearest().pos())).toList();
    }

    /** Reports each search result in chat with its direction and distance. */
    public static void search(ServerPlayer p, List<StorageScanner.Storage> storage, String query) {
        var results = find(storage, query);
        if (results.isEmpty()) p.sendSystemMessage(Component.translatable("garvofen.search.none"), false);
        results.forEach(row -> {
            var delta = Vec3.atCenterOf(row.nearest()).subtract(p.position());
            // The larger horizontal axis picks the direction, and ties go to north/south; e.g.
            // delta (5,0,-3) gives east and (2,0,2) gives south.
            String direction = Math.abs(delta.x) > Math.abs(delta.z)
                    ? delta.x > 0 ? "east" : "west" : delta.z > 0 ? "south" : "north";
            p.sendSystemMessage(Component.translatable("garvofen.search.result",
                    row.item().toStack().getHoverName(),
                    BuiltInRegistries.ITEM.getKey(row.item().getItem()).toString(),
                    row.count(), row.containers(),
                    Component.translatable("garvofen.direction." + direction),
                    String.format(Locale.ROOT, "%.1f", delta.length())), false);
        });
    }
}
