/*
 * Checks ServerActions.find over StorageScanner.Storage records built from in-memory chests, and
 * the wire format of ActionPayload and StatePayload. For find, the tests expect an item to be
 * totalled over all its stacks, the containers holding it to be counted, the query to be trimmed,
 * results to be capped at sixteen, and a query with a tab to find nothing. The payload test writes
 * both payloads into one buffer and reads them back in the same order. It then expects a
 * 65-character query to fail on encode and on decode, while 64 characters pass.
 */
package net.garvofen.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.transfer.item.VanillaContainerWrapper;
import net.garvofen.network.ActionPayload;
import net.garvofen.network.StatePayload;
import org.junit.jupiter.api.Test;

/** Search results and the two payloads' wire format. */
class SearchAndPayloadsTest {
    /**
     * Puts the stacks into slots 0 upward; Vec3.atCenterOf gives the block centre, for example
     * 2.5, 64.5, 0.5 when x is 2.
     */
    private static StorageScanner.Storage chest(int x, ItemStack... stacks) {
        var chest = new ChestBlockEntity(new BlockPos(x, 64, 0), Blocks.CHEST.defaultBlockState());
        for (int i = 0; i < stacks.length; i++) chest.setItem(i, stacks[i]);
        return new StorageScanner.Storage(chest.getBlockPos(), List.of(), List.of(), List.of(), Vec3.atCenterOf(chest.getBlockPos()),
                VanillaContainerWrapper.of(chest));
    }

    @Test
    void findCountsEachContainerOnceAndKeepsSixteenResults() {
        // Stone counts of 5 and 7 in the chest at x 2, plus 1 in the chest at x 5, should give 13
        // in 2 containers, found despite the query's leading space and capital letter.
        var result = ServerActions.find(List.of(chest(2, new ItemStack(Items.STONE, 5), new ItemStack(Items.STONE, 7)),
                chest(5, new ItemStack(Items.STONE, 1))), " Stone");
        assertEquals(List.of(new ServerActions.SearchResult(new net.neoforged.neoforge.transfer.item.ItemResource(Items.STONE), 13, 2,
                new BlockPos(2, 64, 0))), result);
        // Seventeen items, one per slot, all in the minecraft namespace, so the query below could
        // match all 17 and the expected 16 shows the cap.
        String[] names = "stone dirt apple cobblestone sand oak_log oak_planks torch bread coal iron_ingot diamond arrow chest barrel hopper egg".split(" ");
        ItemStack[] stacks = new ItemStack[names.length];
        for (int i = 0; i < names.length; i++) stacks[i] = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(names[i])), 1);
        assertEquals(16, ServerActions.find(List.of(chest(2, stacks)), "minecraft:").size());
        assertTrue(ServerActions.find(List.of(chest(2, stacks)), "a\tb").isEmpty());
    }

    @Test
    void payloadsRoundTripAndCapTheQuery() {
        var buffer = new RegistryFriendlyByteBuf();
        // Sixty-four characters, the longest query this test expects to pass.
        ActionPayload.CODEC.encode(buffer, new ActionPayload(6, 0, "x".repeat(64)));
        // Minus one and Integer.MAX_VALUE check that sign and the full int range survive the round
        // trip.
        StatePayload.CODEC.encode(buffer, new StatePayload(-1L, 31, 64, Integer.MAX_VALUE));
        assertEquals(new ActionPayload(6, 0, "x".repeat(64)), ActionPayload.CODEC.decode(buffer));
        assertEquals(new StatePayload(-1L, 31, 64, Integer.MAX_VALUE), StatePayload.CODEC.decode(buffer));
        assertThrows(RuntimeException.class, () -> ActionPayload.CODEC.encode(new RegistryFriendlyByteBuf(), new ActionPayload(6, 0, "x".repeat(65))));
        var tooLong = new RegistryFriendlyByteBuf();
        // The fields are written by hand, with writeUtf's own limit raised to 100 so that 65
        // characters reach the buffer, which makes decode enforce the cap on its own.
        tooLong.writeVarInt(6);
        tooLong.writeVarInt(0);
        tooLong.writeUtf("x".repeat(65), 100);
        assertThrows(RuntimeException.class, () -> ActionPayload.CODEC.decode(tooLong));
    }
}
