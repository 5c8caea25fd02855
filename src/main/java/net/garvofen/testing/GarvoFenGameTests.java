/*
 * Holds the shared test helpers and eleven game tests for the player-facing jobs: stow, dump,
 * deposit selected, restock, both sorts, search, slot locks, settings, auto refill and settings
 * kept across a player clone. place, stack, send and tick are public so ServerGameTests reuses
 * them. send pushes an ActionPayload with an action number, a value and a query into the player's
 * connection, and tick advances the level and then posts the player's tick event. Tests that send
 * two requests run tick(player, 4) between them so the second is not refused by the request
 * cooldown. Action numbers map as the tests use them: 0 stow, 1 dump, 2 deposit selected, 3
 * restock, 4 sort inventory, 5 sort container, 6 search, 7 lock toggle, 8 flags and 9 the third
 * state value.
 */
package net.garvofen.testing;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.garvofen.network.ActionPayload;
import net.garvofen.network.StatePayload;
import net.garvofen.server.ServerConfig;

/**
 * One game test for each server job, driven as the game drives it: action payloads go through the
 * connection to the handler that GarvoFen registered, and player events are posted on the bus.
 */
public final class GarvoFenGameTests {
    /** Two blocks east of the player, within reach and in plain sight. */
    public static final BlockPos EAST = new BlockPos(2, 64, 0);

    private GarvoFenGameTests() {}

    public static void register(RegisterGameTestsEvent event) {
        event.register("garvofen:stow", GarvoFenGameTests::stow);
        event.register("garvofen:dump", GarvoFenGameTests::dump);
        event.register("garvofen:deposit_selected", GarvoFenGameTests::depositSelected);
        event.register("garvofen:restock", GarvoFenGameTests::restock);
        event.register("garvofen:sort_inventory", GarvoFenGameTests::sortInventory);
        event.register("garvofen:sort_container", GarvoFenGameTests::sortContainer);
        event.register("garvofen:search", GarvoFenGameTests::search);
        event.register("garvofen:lock", GarvoFenGameTests::lock);
        event.register("garvofen:settings", GarvoFenGameTests::settings);
        event.register("garvofen:auto_refill", GarvoFenGameTests::autoRefill);
        event.register("garvofen:settings_kept_on_clone", GarvoFenGameTests::clone);
    }

    /**
     * Sets the block's default state, then fills slots 0, 1, 2 and so on in order with the given
     * stacks; with no stacks the container is left empty. The block must create a Container block
     * entity, or the cast fails.
     */
    public static Container place(GameTestHelper helper, Block block, BlockPos pos, ItemStack... stacks) {
        helper.setBlock(pos, block.defaultBlockState());
        Container container = (Container) helper.getLevel().getBlockEntity(pos);
        for (int i = 0; i < stacks.length; i++) container.setItem(i, stacks[i]);
        return container;
    }

    public static ItemStack stack(Item item, int count) {
        return new ItemStack(item, count);
    }

    /**
     * action picks the job, value carries a slot index or setting, and query carries the search
     * text; jobs without text pass an empty string.
     */
    public static void send(ServerPlayer player, int action, int value, String query) {
        player.connection.receive(new ActionPayload(action, value, query));
    }

    /** Runs game ticks, each ending with the player's tick. */
    public static void tick(ServerPlayer player, int ticks) {
        for (int i = 0; i < ticks; i++) {
            // The level ticks before the player event is posted, so per-player tick listeners see
            // the world as already updated for that tick.
            player.level().tick();
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        }
    }

    private static void stow(GameTestHelper helper) {
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        // The chest's one stone marks stone as matching, so stow adds all 10 to reach 11.
        Container chest = place(helper, Blocks.CHEST, EAST, stack(Items.STONE, 1));
        player.getInventory().setItem(9, stack(Items.STONE, 10));
        // Dirt has no match in the chest, so stow must leave all five.
        player.getInventory().setItem(10, stack(Items.DIRT, 5));
        send(player, 0, 0, "");
        helper.assertValueEqual(11, chest.getItem(0).getCount(), "stone in the chest");
        helper.assertTrue(player.getInventory().getItem(9).isEmpty(), "stone left the inventory");
        helper.assertValueEqual(5, player.getInventory().getItem(10).getCount(), "dirt, which the chest lacks, kept");
    }

    private static void dump(GameTestHelper helper) {
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        Container barrel = place(helper, Blocks.BARREL, EAST);
        // Slot 0 is on the hotbar, which dump is expected to leave alone by default.
        player.getInventory().setItem(0, stack(Items.APPLE, 3));
        player.getInventory().setItem(9, stack(Items.DIRT, 5));
        send(player, 1, 0, "");
        helper.assertValueEqual(Items.DIRT, barrel.getItem(0).getItem(), "dirt dumped into the empty barrel");
        helper.assertValueEqual(3, player.getInventory().getItem(0).getCount(), "protected hotbar kept");
        // Waits out the cooldown before the second dump.
        tick(player, 4);
        // Placing the shulker box at EAST replaces the barrel, so the box is the only storage in
        // reach.
        Container box = place(helper, Blocks.SHULKER_BOX, EAST);
        // A shulker box item cannot go into a shulker box, so dump must skip it yet still move the
        // stone.
        player.getInventory().setItem(10, stack(Items.SHULKER_BOX, 1));
        player.getInventory().setItem(11, stack(Items.STONE, 4));
        send(player, 1, 0, "");
        helper.assertValueEqual(Items.STONE, box.getItem(0).getItem(), "stone dumped beside a shulker box it refuses");
        helper.assertValueEqual(Items.SHULKER_BOX, player.getInventory().getItem(10).getItem(), "refused item kept");
    }

    private static void depositSelected(GameTestHelper helper) {
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        Container chest = place(helper, Blocks.CHEST, EAST, stack(Items.STONE, 1));
        // Selected slot 2 holds 5 stone; slots 3 and 9 also hold stone, but only the selected
        // stack moves, so the chest goes from 1 to 6.
        player.getInventory().setSelectedSlot(2);
        player.getInventory().setItem(2, stack(Items.STONE, 5));
        player.getInventory().setItem(3, stack(Items.STONE, 7));
        player.getInventory().setItem(9, stack(Items.STONE, 9));
        send(player, 2, 0, "");
        helper.assertValueEqual(6, chest.getItem(0).getCount(), "only the selected stack deposited");
        helper.assertTrue(player.getInventory().getItem(2).isEmpty(), "selected slot emptied");
        helper.assertValueEqual(9, player.getInventory().getItem(9).getCount(), "other stacks kept");
    }

    private static void restock(GameTestHelper helper) {
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        // The player's 10 stone need 54 to reach 64, leaving 60 − 54 = 6 in the chest.
        Container chest = place(helper, Blocks.CHEST, EAST, stack(Items.STONE, 60));
        player.getInventory().setItem(9, stack(Items.STONE, 10));
        send(player, 3, 0, "");
        helper.assertValueEqual(64, player.getInventory().getItem(9).getCount(), "topped up to the stack size");
        helper.assertValueEqual(6, chest.getItem(0).getCount(), "taken from the chest");
    }

    private static void sortInventory(GameTestHelper helper) {
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        Inventory inventory = player.getInventory();
        inventory.setItem(9, stack(Items.STONE, 4));
        inventory.setItem(10, stack(Items.DIRT, 2));
        inventory.setItem(20, stack(Items.APPLE, 1));
        inventory.setItem(30, stack(Items.STONE, 3));
        // Action 7 with value 10 locks slot 10 before sorting, so the dirt there must not move.
        send(player, 7, 10, "");
        send(player, 4, 0, "");
        // Sorting starts at slot 9, after the hotbar: apple lands there, locked dirt keeps slot
        // 10, and the 4 + 3 stone merge into slot 11, emptying slot 30.
        helper.assertValueEqual(Items.APPLE, inventory.getItem(9).getItem(), "apple sorted first");
        helper.assertValueEqual(2, inventory.getItem(10).getCount(), "locked slot kept its dirt");
        helper.assertValueEqual(7, inventory.getItem(11).getCount(), "stone merged after the locked slot");
        helper.assertTrue(inventory.getItem(30).isEmpty(), "tail emptied");
    }

    private static void sortContainer(GameTestHelper helper) {
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        BlockPos left = new BlockPos(0, 64, 2);
        // One pass per half of a double chest, so sorting must work whichever half the menu was
        // built from.
        for (BlockPos half : new BlockPos[] {left, new BlockPos(1, 64, 2)}) {
            helper.setBlock(left, Blocks.CHEST.defaultBlockState().setValue(ChestBlock.TYPE, ChestType.LEFT));
            helper.setBlock(new BlockPos(1, 64, 2), Blocks.CHEST.defaultBlockState().setValue(ChestBlock.TYPE, ChestType.RIGHT));
            // ChestBlock.getContainer on either half returns the combined 54-slot container, which
            // is why slot 40, in the second half, is valid.
            Container chest = ChestBlock.getContainer(helper.getLevel(), half);
            chest.setItem(3, stack(Items.STONE, 2));
            chest.setItem(40, stack(Items.APPLE, 1));
            // The open menu is what gives action 5 a container to sort.
            player.openMenu(new ChestMenu(chest, player.getInventory(), player));
            send(player, 5, 0, "");
            // Sorting packs apple into slot 0 and stone into slot 1.
            helper.assertValueEqual(Items.APPLE, chest.getItem(0).getItem(), "sorted through " + half);
            helper.assertValueEqual(Items.STONE, chest.getItem(1).getItem(), "sorted through " + half);
            player.closeContainer();
            // Closes the menu and waits out the cooldown before the next pass.
            tick(player, 4);
        }
    }

    private static void search(GameTestHelper helper) {
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        place(helper, Blocks.CHEST, EAST, stack(Items.STONE, 5), stack(Items.STONE, 7));
        // The capitals and trailing space in the query must not stop it from matching stone.
        send(player, 6, 0, "STONE ");
        // The 5 and 7 stone in the one chest are reported together as 12.
        helper.assertValueEqual("chat: Stone (minecraft:stone): 12 in 1 containers, nearest east, 2.1 blocks away",
                player.messages.getLast(), "result line");
        tick(player, 4);
        // A query matching nothing yields the no-result line.
        send(player, 6, 0, "zzz");
        helper.assertValueEqual("chat: No matching items in nearby storage", player.messages.getLast(), "no result");
    }

    private static void lock(GameTestHelper helper) {
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        // Locking slot 5 sets bit 5, so the first state field is 1 << 5 = 32; the 28 and 8 are the
        // other two values at their starting settings.
        send(player, 7, 5, "");
        helper.assertValueEqual(new StatePayload(32, 28, 8, 0), player.connection.sent.getLast(), "state sent back");
        tick(player, 4);
        send(player, 7, 5, "");
        // A second toggle on slot 5 clears the bit, so the stored mask reads 0; -1 is only the
        // fallback for a missing key.
        helper.assertValueEqual(0L, player.getPersistentData().getLongOr("garvofenLocks", -1), "toggled off again");
    }

    private static void settings(GameTestHelper helper) {
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        // Action 8 sets flags to 3 and action 9 sets the third state field to 20; the last payload
        // carries both.
        send(player, 8, 3, "");
        send(player, 9, 20, "");
        helper.assertValueEqual(new StatePayload(0, 3, 20, 0), player.connection.sent.getLast(), "state sent back");
        helper.assertValueEqual(3, player.getPersistentData().getIntOr("garvofenFlags", -1), "flags stored");
    }

    private static void autoRefill(GameTestHelper helper) {
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        Inventory inventory = player.getInventory();
        // Sets flags to 1 | 2 = 3.
        send(player, 8, 1 | 2, "");
        inventory.setItem(0, stack(Items.STONE, 1));
        inventory.setItem(9, stack(Items.STONE, 10));
        // Ticks once with stone in slot 0 and once after its count drops to 0, the change from
        // holding stone to empty that refill answers.
        tick(player, 1);
        inventory.getItem(0).setCount(0);
        tick(player, 1);
        // The whole 10-stack from slot 9 moves into slot 0.
        helper.assertValueEqual(10, inventory.getItem(0).getCount(), "refilled from the inventory");
        Container chest = place(helper, Blocks.CHEST, EAST, stack(Items.STONE, 30));
        // Slot 9 is now empty, so with NEARBY_REFILL on, the only stone left is the chest's 30,
        // which moves whole into slot 0.
        ServerConfig.NEARBY_REFILL.set(true);
        tick(player, 1);
        inventory.getItem(0).setCount(0);
        tick(player, 1);
        helper.assertValueEqual(30, inventory.getItem(0).getCount(), "refilled from nearby storage");
        helper.assertTrue(chest.getItem(0).isEmpty(), "taken from the chest");
    }

    private static void clone(GameTestHelper helper) {
        ServerPlayer old = helper.makeMockServerPlayerInLevel();
        // Sets flags to 5 on the player that will be cloned.
        send(old, 8, 5, "");
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        old.discard();
        // Clone copies from the old player to the new one, and the respawn event then sends the
        // copied state: flags 5 with the third field at its default of 8.
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        helper.assertValueEqual(new StatePayload(0, 5, 8, 0), player.connection.sent.getLast(), "copied settings sent");
    }
}
