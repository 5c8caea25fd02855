// Stand-in for Minecraft's container block entity: its slots, and the open and reach rules.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class BaseContainerBlockEntity extends BlockEntity implements Container {
    private final ItemStack[] items;

    BaseContainerBlockEntity(BlockPos pos, BlockState state, int size) {
        super(pos, state);
        items = new ItemStack[size];
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public boolean canOpen(Player player) {
        // Spectators are refused here and there is no lock; Minecraft lets spectators through and
        // refuses others only when a lock doesn't match the held item.
        return !player.isSpectator();
    }

    @Override public int getContainerSize() { return items.length; }
    @Override public ItemStack getItem(int slot) { return items[slot]; }
    @Override public void setItem(int slot, ItemStack stack) { items[slot] = stack; }

    @Override
    public boolean stillValid(Player player) {
        return !isRemoved() && getLevel().getBlockEntity(getBlockPos()) == this
                && player.isWithinBlockInteractionRange(getBlockPos(), 4.0);
    }
}
