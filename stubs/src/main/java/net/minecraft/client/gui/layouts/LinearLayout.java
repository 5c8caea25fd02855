// Stand-in for Minecraft's linear layout; the stand-in stacks its children vertically.
package net.minecraft.client.gui.layouts;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.components.AbstractWidget;

public final class LinearLayout implements Layout {
    private final List<AbstractWidget> children = new ArrayList<>();
    private int x, y, spacing;

    private LinearLayout() {}

    public static LinearLayout vertical() {
        return new LinearLayout();
    }

    public LinearLayout spacing(int spacing) {
        this.spacing = spacing;
        return this;
    }

    public <T extends AbstractWidget> T addChild(T child) {
        children.add(child);
        return child;
    }

    @Override
    public void arrangeElements() {
        int top = y;
        for (AbstractWidget child : children) {
            child.setX(x);
            child.setY(top);
            top += child.getHeight() + spacing;
        }
    }

    /**
     * Minecraft's layouts shift children by the change in position; this stub re-stacks them from
     * the new corner.
     */
    @Override public void setX(int x) { this.x = x; arrangeElements(); }
    @Override public void setY(int y) { this.y = y; arrangeElements(); }
    @Override public void visitWidgets(Consumer<AbstractWidget> visitor) { children.forEach(visitor); }
}
