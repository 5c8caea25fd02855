// Stand-in for Minecraft's menu slot: a container index drawn at x, y.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;

public class Slot {
    public final Container container;
    public final int x;
    public final int y;
    private final int index;

    public Slot(Container container, int index, int x, int y) {
        this.container = container;
        this.index = index;
        this.x = x;
        this.y = y;
    }

    public int getContainerSlot() { return index; }
    public boolean isActive() { return true; }
    public boolean isFake() { return false; }
}
