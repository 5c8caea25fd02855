// Stand-in for Minecraft's item list: a few items with their stack sizes.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Only these ids are registered, a small part of the game's item list.
 */
public final class Items {
    public static final Item AIR = register("air", 64);
    public static final Item SHULKER_BOX = register("shulker_box", 1);
    public static final Item STONE = register("stone", 64);
    public static final Item DIRT = register("dirt", 64);
    public static final Item APPLE = register("apple", 64);

    static {
        for (String name : new String[] {"cobblestone", "sand", "oak_log", "oak_planks", "torch",
                "bread", "coal", "iron_ingot", "diamond", "arrow", "chest", "barrel", "hopper"}) {
            register(name, 64);
        }
        for (String name : new String[] {"ender_pearl", "snowball", "egg"}) register(name, 16);
        for (String name : new String[] {"iron_sword", "diamond_pickaxe"}) register(name, 1);
    }

    private Items() {}

    private static Item register(String name, int maxStackSize) {
        return BuiltInRegistries.ITEM.register(Identifier.parse(name), new Item(maxStackSize));
    }
}
