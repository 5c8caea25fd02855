// Stand-in for Minecraft's chest block; double chests in the stand-in run east to west, the LEFT
// half at the lower x.
package net.minecraft.world.level.block;

import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.Property;

public class ChestBlock extends Block {
    public static final Property<ChestType> TYPE = new Property<>("type");

    ChestBlock(BiFunction<BlockPos, BlockState, BlockEntity> entity, String... tags) {
        super(false, entity, Map.of(TYPE, ChestType.SINGLE), tags);
    }

    public static boolean isChestBlockedAt(Level level, BlockPos pos) {
        return level.getBlockState(pos.above()).isSolid();
    }

    public static Direction getConnectedDirection(BlockState state) {
        return state.getValue(TYPE) == ChestType.LEFT ? Direction.EAST : Direction.WEST;
    }

    // The container at pos: its block entity, or both halves of a double chest with the LEFT half first.
    public static Container getContainer(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (!(level.getBlockEntity(pos) instanceof Container self)) return null;
        if (!(state.getBlock() instanceof ChestBlock) || state.getValue(TYPE) == ChestType.SINGLE
                || !(level.getBlockEntity(pos.relative(getConnectedDirection(state))) instanceof Container other)) return self;
        return state.getValue(TYPE) == ChestType.LEFT ? new CompoundContainer(self, other) : new CompoundContainer(other, self);
    }
}
