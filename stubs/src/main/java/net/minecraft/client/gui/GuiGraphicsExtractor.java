// Stand-in for Minecraft's GUI drawing: it records each sprite, text and tooltip it is given; a
// sprite whose PNG is not on the classpath is recorded as missing.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class GuiGraphicsExtractor {
    public final List<String> drawn = new ArrayList<>();

    public void blitSprite(String pipeline, Identifier sprite, int x, int y, int width, int height) {
        String file = "assets/" + sprite.namespace() + "/textures/gui/sprites/" + sprite.getPath() + ".png";
        boolean found = GuiGraphicsExtractor.class.getClassLoader().getResource(file) != null;
        drawn.add("sprite " + sprite + " " + x + " " + y + " " + width + "x" + height + (found ? "" : " missing"));
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        drawn.add("text " + text.getString());
    }

    public void setTooltipForNextFrame(Component text, int x, int y) {
        drawn.add("tooltip " + text.getString());
    }
}
