// Stand-in for Minecraft's shulker box block.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;
import net.minecraft.world.level.block.state.properties.Property;

public class ShulkerBoxBlock extends Block {
    public static final Property<Direction> FACING = new Property<>("facing");

    /**
     * Takes no dye colour, unlike the game's constructor.
     */
    ShulkerBoxBlock() {
        super(false, ShulkerBoxBlockEntity::new, Map.of(FACING, Direction.UP), "minecraft:shulker_boxes");
    }
}
