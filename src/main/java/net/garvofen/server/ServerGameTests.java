/*
 * Registers six game tests that check the server-side gatekeeping around the storage jobs. They
 * cover which block entities StorageScanner accepts under the whitelist and blacklist, and how
 * AccessPolicy weighs hooks, unlisted mods, line of sight, a blocked lid and spectator mode. They
 * also cover how the radius, container and slot caps and chunk loading limit a scan, and how stow
 * obeys its switch and cooldown. Each test places its own blocks and begins from default config
 * values, then changes settings in sequence, so every assertion sees the values set by the lines
 * before it. register also adds one right-click listener that cancels clicks on PROTECTED and
 * denies block use on NO_USE, and the access checks are expected to honour both outcomes.
 */
package net.garvofen.server;

import static net.garvofen.testing.GarvoFenGameTests.EAST;
import static net.garvofen.testing.GarvoFenGameTests.place;
import static net.garvofen.testing.GarvoFenGameTests.send;
import static net.garvofen.testing.GarvoFenGameTests.stack;
import static net.garvofen.testing.GarvoFenGameTests.tick;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.TriState;
import net.minecraft.world.Container;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforgespi.language.IModInfo;

/** Game tests for the rules that the server jobs rest on: storage lists, access, caps and timing. */
public final class ServerGameTests {
    /**
     * Right-click events at this position are cancelled by the listener added in register, so a
     * chest placed here must be refused.
     */
    private static final BlockPos PROTECTED = new BlockPos(-2, 64, 0);
    /**
     * Here the listener leaves the event uncancelled and only sets block use to FALSE, which on
     * its own must also refuse access.
     */
    private static final BlockPos NO_USE = new BlockPos(0, 64, -2);

    private ServerGameTests() {}

    public static void register(RegisterGameTestsEvent event) {
        event.register("garvofen:storage_lists", ServerGameTests::storageLists);
        event.register("garvofen:access_hooks_and_mods", ServerGameTests::accessHooks);
        event.register("garvofen:wall_strict_and_radius", ServerGameTests::wall);
        event.register("garvofen:blocked_chest_and_closed_shulker", ServerGameTests::blocked);
        event.register("garvofen:radius_container_and_slot_caps", ServerGameTests::caps);
        event.register("garvofen:cooldown_and_disabled_action", ServerGameTests::cooldown);
        NeoForge.EVENT_BUS.addListener((PlayerInteractEvent.RightClickBlock e) -> {
            // Cancels exactly when the clicked position equals PROTECTED.
            e.setCanceled(e.getPos().equals(PROTECTED));
            if (e.getPos().equals(NO_USE)) e.setUseBlock(TriState.FALSE);
        });
    }

    /**
     * Works because place returns the block entity found at the placed position; a Container that
     * is not a BlockEntity would fail with ClassCastException.
     */
    private static BlockEntity entity(Container container) {
        return (BlockEntity) container;
    }

    private static void storageLists(GameTestHelper helper) {
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        BlockEntity hopper = entity(place(helper, Blocks.HOPPER, EAST));
        BlockEntity chest = entity(place(helper, Blocks.CHEST, new BlockPos(0, 64, 2)));
        // Under the default lists a hopper is not storage while a vanilla chest is.
        helper.assertTrue(!StorageScanner.supported(hopper) && StorageScanner.supported(chest), "only vanilla storage by default");
        // The whitelist takes a plain block id and a block tag written with a leading #.
        ServerConfig.WHITELIST.set(List.of("minecraft:hopper", "#c:chests"));
        helper.assertTrue(StorageScanner.supported(hopper), "whitelisted hopper");
        // Counts scan results that also pass revalidate: the whitelisted hopper plus the chest
        // gives 2.
        helper.assertValueEqual(2L, StorageScanner.scan(player).stream().filter(s -> StorageScanner.revalidate(player, s)).count(), "scanned");
        // The malformed first entry sits beside the tag to show it does not stop the tag from
        // taking effect.
        ServerConfig.BLACKLIST.set(List.of("not an id!", "#c:chests"));
        helper.assertTrue(!StorageScanner.supported(chest), "blacklisted tag wins over the whitelist");
    }

    private static void accessHooks(GameTestHelper helper) {
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        BlockEntity chest = entity(place(helper, Blocks.CHEST, EAST));
        helper.assertTrue(AccessPolicy.allowed(player, chest), "allowed with no hooks");
        AccessPolicy.register("garvofen_test", (p, pos) -> false);
        helper.assertTrue(!AccessPolicy.allowed(player, chest), "a denying hook denies");
        AccessPolicy.register("garvofen_test", (p, pos) -> { throw new IllegalStateException("broken hook"); });
        helper.assertTrue(!AccessPolicy.allowed(player, chest), "a throwing hook denies");
        // Removes the hook so the checks below are not refused by it.
        AccessPolicy.unregister("garvofen_test");
        IModInfo unknown = () -> "unknown_mod";
        // Adds a loaded mod that is absent from REVIEWED_MODS; until it is listed there, access is
        // refused and every scan comes back empty.
        ModList.get().getMods().add(unknown);
        try {
            helper.assertTrue(!AccessPolicy.allowed(player, chest) && StorageScanner.scan(player).isEmpty(), "an unknown mod denies all");
            ServerConfig.REVIEWED_MODS.set(List.of("unknown_mod"));
            helper.assertTrue(AccessPolicy.allowed(player, chest), "a reviewed mod allows");
        } finally {
            ModList.get().getMods().remove(unknown);
        }
        BlockEntity guarded = entity(place(helper, Blocks.CHEST, PROTECTED));
        helper.assertTrue(!AccessPolicy.allowed(player, guarded), "a cancelled right-click denies");
        helper.assertTrue(!AccessPolicy.allowed(player, entity(place(helper, Blocks.CHEST, NO_USE))), "denied block use denies");
        // The spectator check comes last because it changes the player for any check after it.
        player.setSpectator(true);
        helper.assertTrue(!AccessPolicy.allowed(player, chest), "spectators have no access");
    }

    private static void wall(GameTestHelper helper) {
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        // The chest sits one block beyond EAST, so stone at EAST and the block above it stands
        // between the player and the chest.
        BlockEntity chest = entity(place(helper, Blocks.CHEST, new BlockPos(3, 64, 0)));
        helper.setBlock(EAST, Blocks.STONE.defaultBlockState());
        helper.setBlock(EAST.above(), Blocks.STONE.defaultBlockState());
        // Under the default ACCESS mode an obstructed line to the chest refuses access.
        helper.assertTrue(!AccessPolicy.allowed(player, chest), "STRICT needs sight");
        ServerConfig.ACCESS.set(ServerConfig.Reach.RADIUS);
        helper.assertTrue(AccessPolicy.allowed(player, chest), "RADIUS reaches through walls");
    }

    private static void blocked(GameTestHelper helper) {
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        BlockEntity chest = entity(place(helper, Blocks.CHEST, EAST));
        // A solid block directly above a chest refuses it, since a chest lid cannot open under
        // one.
        helper.setBlock(EAST.above(), Blocks.STONE.defaultBlockState());
        helper.assertTrue(!AccessPolicy.allowed(player, chest), "a chest under a solid block");
        BlockPos south = new BlockPos(0, 64, 2);
        Container box = place(helper, Blocks.SHULKER_BOX, south);
        // With nothing above it a shulker box passes.
        helper.assertTrue(AccessPolicy.allowed(player, entity(box)), "a free shulker box");
        helper.setBlock(south.above(), Blocks.STONE.defaultBlockState());
        // Stone above a closed shulker box refuses it, as with the chest.
        helper.assertTrue(!AccessPolicy.allowed(player, entity(box)), "a closed shulker box under a block");
        // Marks the box as opened by the player; once open it is accepted even with stone above.
        box.startOpen(player);
        helper.assertTrue(AccessPolicy.allowed(player, entity(box)), "an open shulker box");
    }

    private static void caps(GameTestHelper helper) {
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        place(helper, Blocks.CHEST, new BlockPos(1, 64, 0));
        // Of the two chests, the one three blocks north is the farther; the radius and
        // nearest-first checks below rely on that order.
        place(helper, Blocks.CHEST, new BlockPos(0, 64, -3));
        helper.assertValueEqual(2, StorageScanner.scan(player).size(), "both chests");
        // Radius 2 leaves out the chest at z -3, so one remains.
        ServerConfig.RADIUS.set(2);
        helper.assertValueEqual(1, StorageScanner.scan(player).size(), "radius");
        ServerConfig.RADIUS.set(8);
        // With room for only one container, the scan keeps the nearest, the chest at (1, 64, 0).
        ServerConfig.MAX_CONTAINERS.set(1);
        helper.assertValueEqual(new BlockPos(1, 64, 0), StorageScanner.scan(player).getFirst().pos(), "the nearest container");
        ServerConfig.MAX_CONTAINERS.set(32);
        // A 30-slot cap fits one 27-slot chest but not two (54 slots), so only one is scanned.
        ServerConfig.MAX_SLOTS.set(30);
        helper.assertValueEqual(1, StorageScanner.scan(player).size(), "slot cap");
        ServerConfig.MAX_SLOTS.set(1728);
        // Unloads chunk (0, -1), where block z -3 falls, so the chest there is skipped and one
        // remains.
        helper.getLevel().getChunkSource().unload(0, -1);
        helper.assertValueEqual(1, StorageScanner.scan(player).size(), "an unloaded chunk");
    }

    private static void cooldown(GameTestHelper helper) {
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        // The chest's single stone makes stone a matching item for stow.
        place(helper, Blocks.CHEST, EAST, stack(Items.STONE, 1));
        player.getInventory().setItem(9, stack(Items.STONE, 10));
        ServerConfig.STOW.set(false);
        // Action 0 is stow; with STOW off the ten stone must stay in slot 9.
        send(player, 0, 0, "");
        helper.assertValueEqual(10, player.getInventory().getItem(9).getCount(), "disabled stow");
        ServerConfig.STOW.set(true);
        // The wait counts from before the refused request: after three ticks stow is still turned
        // away, and after a fourth it goes through, so a request refused by the cooldown does not
        // restart it.
        tick(player, 3);
        send(player, 0, 0, "");
        helper.assertValueEqual(10, player.getInventory().getItem(9).getCount(), "within the cooldown");
        tick(player, 1);
        send(player, 0, 0, "");
        helper.assertTrue(player.getInventory().getItem(9).isEmpty(), "after the cooldown");
    }
}
