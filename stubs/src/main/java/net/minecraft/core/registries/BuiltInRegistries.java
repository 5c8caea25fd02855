// Stand-in for Minecraft's built-in registries of blocks and items.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>();
    public static final Registry<Item> ITEM = new Registry<>();

    static {
        // Loads the block and item lists, which register themselves here.
        java.util.Objects.hash(Blocks.AIR, Items.AIR);
    }

    private BuiltInRegistries() {}
}
