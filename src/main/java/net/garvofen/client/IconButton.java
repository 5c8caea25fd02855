/*
 * A 20x20 icon button that draws its sprite over the default button background.
 */
package net.garvofen.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.garvofen.GarvoFen;

final class IconButton extends Button {
    private final Identifier icon;
    IconButton(int x, int y, String name, OnPress press) {
        // A 20x20 button whose name sets the label and tooltip keys and the sprite
        // garvofen:<name>.
        super(x, y, 20, 20, Component.translatable("garvofen.action." + name), press, DEFAULT_NARRATION);
        icon = Identifier.fromNamespaceAndPath(GarvoFen.MOD_ID, name);
        setTooltip(Tooltip.create(Component.translatable("garvofen.tooltip." + name)));
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor g, int mouseX, int mouseY, float partial) {
        extractDefaultSprite(g);
        // The lock button shows the unlocked sprite whenever ClientState.lockMode is off, so one
        // button reflects both modes.
        Identifier displayed = icon.getPath().equals("lock") && !ClientState.lockMode
            ? Identifier.fromNamespaceAndPath(GarvoFen.MOD_ID, "unlocked") : icon;
        // A 2-pixel inset centres the 16x16 sprite in the 20x20 frame.
        g.blitSprite(RenderPipelines.GUI_TEXTURED, displayed, getX() + 2, getY() + 2, 16, 16);
    }
}
