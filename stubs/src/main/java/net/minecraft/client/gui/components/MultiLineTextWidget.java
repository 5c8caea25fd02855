// Stand-in for Minecraft's text label.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class MultiLineTextWidget extends AbstractWidget {
    private final Font font;
    private int maxWidth = Integer.MAX_VALUE;

    public MultiLineTextWidget(Component message, Font font) {
        super(0, 0, font.width(message), 9, message);
        this.font = font;
    }

    public MultiLineTextWidget setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    /**
     * The flag is ignored; Minecraft's label uses it to centre each line.
     */
    public MultiLineTextWidget setCentered(boolean centered) {
        return this;
    }

    @Override
    public int getWidth() {
        return Math.min(width, maxWidth);
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.centeredText(font, getMessage(), getX() + getWidth() / 2, getY(), 0xFFFFFFFF);
    }
}
