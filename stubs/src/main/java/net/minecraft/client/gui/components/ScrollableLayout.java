// Stand-in for Minecraft's scrolling layout; the stand-in does not scroll.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.layouts.Layout;

public final class ScrollableLayout implements Layout {
    private final Layout content;

    /**
     * Height and reserve strategy are dropped, so nothing is clipped.
     */
    public ScrollableLayout(Minecraft minecraft, Layout content, int height, ReserveStrategy reserve) {
        this.content = content;
    }

    public enum ReserveStrategy { RIGHT }

    @Override public void arrangeElements() { content.arrangeElements(); }
    @Override public void setX(int x) { content.setX(x); }
    @Override public void setY(int y) { content.setY(y); }
    @Override public void visitWidgets(Consumer<AbstractWidget> visitor) { content.visitWidgets(visitor); }
}
