// Stand-in for Minecraft's block: solidity, block tags, default properties and block entity.
package net.minecraft.world.level.block;

import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
    public final boolean solid;
    public final Set<String> tags;
    private final BiFunction<BlockPos, BlockState, BlockEntity> entity;
    private final BlockState defaultState;

    Block(boolean solid, BiFunction<BlockPos, BlockState, BlockEntity> entity, Map<Property<?>, Object> values,
            String... tags) {
        this.solid = solid;
        this.entity = entity;
        // Tags here are fixed strings set on each block; Minecraft loads block tags from data
        // packs.
        this.tags = Set.of(tags);
        this.defaultState = new BlockState(this, values);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return entity == null ? null : entity.apply(pos, state);
    }
}
