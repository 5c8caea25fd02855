// Stand-in for Minecraft's widget layout.
package net.minecraft.client.gui.layouts;

import java.util.function.Consumer;

import net.minecraft.client.gui.components.AbstractWidget;

public interface Layout {
    void arrangeElements();

    void setX(int x);

    void setY(int y);

    void visitWidgets(Consumer<AbstractWidget> visitor);
}
