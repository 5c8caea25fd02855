// Stand-in for Minecraft's container screen: the menu's panel is centred on the screen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    private final T menu;
    private final int imageWidth = 176;
    private final int imageHeight;
    private int leftPos;
    private int topPos;

    protected AbstractContainerScreen(T menu, Component title) {
        super(title);
        this.menu = menu;
        // The panel ends 24 px below the lowest slot row, the hotbar.
        imageHeight = menu.slots.stream().mapToInt(slot -> slot.y).max().orElse(142) + 24;
    }

    public T getMenu() { return menu; }
    public int getLeftPos() { return leftPos; }
    public int getTopPos() { return topPos; }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    @Override
    public void onClose() {
        minecraft.player.closeContainer();
        super.onClose();
    }
}
