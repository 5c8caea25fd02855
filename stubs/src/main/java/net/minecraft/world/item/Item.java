// Stand-in for Minecraft's item type.
package net.minecraft.world.item;

public final class Item {
    private final int maxStackSize;

    Item(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    public int getDefaultMaxStackSize() {
        return maxStackSize;
    }
}
