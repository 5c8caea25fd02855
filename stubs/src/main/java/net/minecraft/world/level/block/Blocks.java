// Stand-in for Minecraft's block list: air, stone and the storage blocks.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;
import net.minecraft.world.level.block.entity.TrappedChestBlockEntity;

/**
 * Only these seven blocks exist, and their tags are named here rather than loaded from data packs
 * as in the game.
 */
public final class Blocks {
    public static final Block AIR = register("air", new Block(false, null, Map.of()));
    public static final Block STONE = register("stone", new Block(true, null, Map.of()));
    public static final Block CHEST = register("chest", new ChestBlock(ChestBlockEntity::new, "c:chests", "c:chests/wooden"));
    public static final Block TRAPPED_CHEST = register("trapped_chest",
            new ChestBlock(TrappedChestBlockEntity::new, "c:chests", "c:chests/wooden", "c:chests/trapped"));
    public static final Block BARREL = register("barrel", new Block(true, BarrelBlockEntity::new, Map.of(), "c:barrels"));
    public static final Block SHULKER_BOX = register("shulker_box", new ShulkerBoxBlock());
    public static final Block HOPPER = register("hopper", new Block(false, HopperBlockEntity::new, Map.of()));

    private Blocks() {}

    private static Block register(String name, Block block) {
        return BuiltInRegistries.BLOCK.register(Identifier.parse(name), block);
    }
}
