// Stand-in for Minecraft's shulker box block entity: open while a player views it, and it holds no
// shulker boxes.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

public class ShulkerBoxBlockEntity extends BaseContainerBlockEntity {
    public enum AnimationStatus { CLOSED, OPENED }

    private int viewers;

    public ShulkerBoxBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state, 27);
    }

    public AnimationStatus getAnimationStatus() {
        return viewers > 0 ? AnimationStatus.OPENED : AnimationStatus.CLOSED;
    }

    @Override public void startOpen(Player player) { viewers++; }
    @Override public void stopOpen(Player player) { viewers--; }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        return stack.getItem() != Items.SHULKER_BOX;
    }
}
