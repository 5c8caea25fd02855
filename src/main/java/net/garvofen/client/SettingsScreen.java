/*
 * Settings editor for a local copy of the option flags, the low-stock threshold and the client
 * anchor offsets, laid out in a scrolling column with a fixed Done button. Flag toggles change
 * only the copy until save runs. save validates the numbers, stores the offsets in ClientConfig
 * and sends the flags and threshold to the server as actions 8 and 9. The sound and particle
 * toggles write ClientConfig directly.
 */
package net.garvofen.client;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.MultiLineTextWidget;
import net.minecraft.client.gui.components.ScrollableLayout;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.garvofen.network.ActionPayload;

final class SettingsScreen extends Screen {
    /**
     * Copied once at construction, so toggles survive init being rerun on resize but are discarded
     * if the screen closes without Done.
     */
    private int flags = ClientState.flags;
    private EditBox threshold, offsetX, offsetY;

    SettingsScreen() {
        super(Component.translatable("garvofen.action.settings"));
    }

    @Override
    protected void init() {
        SettingsLayout layout = SettingsLayout.of(width, height, 280);
        int contentWidth = layout.width() - 10;
        LinearLayout content = LinearLayout.vertical().spacing(2);
        String[] options = {"auto_refill", "nearby_refill", "hotbar", "notifications", "low_stock"};
        for (int i = 0; i < options.length; i++) {
            // The array index is the bit position, so this order defines the flag layout
            // ClientState reads, for example bit 3 for notifications and bit 4 for low stock.
            final int bit = i;
            final String name = options[i];
            content.addChild(Button.builder(label(name, (flags & (1 << bit)) != 0), b -> {
                // XOR flips only this option's bit in the local copy.
                flags ^= 1 << bit;
                b.setMessage(label(name, (flags & (1 << bit)) != 0));
            }).size(contentWidth, 20).build());
        }
        threshold = number(content, contentWidth, ClientState.threshold, "threshold");
        offsetX = number(content, contentWidth, ClientConfig.X.get(), "offset_x");
        offsetY = number(content, contentWidth, ClientConfig.Y.get(), "offset_y");
        content.addChild(Button.builder(label("sounds", ClientConfig.SOUNDS.get()), b -> {
            ClientConfig.SOUNDS.set(!ClientConfig.SOUNDS.get());
            b.setMessage(label("sounds", ClientConfig.SOUNDS.get()));
        }).size(contentWidth, 20).build());
        content.addChild(Button.builder(label("particles", ClientConfig.PARTICLES.get()), b -> {
            ClientConfig.PARTICLES.set(!ClientConfig.PARTICLES.get());
            b.setMessage(label("particles", ClientConfig.PARTICLES.get()));
        }).size(contentWidth, 20).build());
        ScrollableLayout scroll = new ScrollableLayout(
            minecraft,
            content,
            layout.viewportHeight(),
            ScrollableLayout.ReserveStrategy.RIGHT
        );
        // The children are laid out before the scroll area is positioned, and visitWidgets then
        // registers each inner widget with the screen so it renders and receives input.
        scroll.arrangeElements();
        scroll.setX(layout.x());
        scroll.setY(layout.top());
        scroll.visitWidgets(this::addRenderableWidget);

        MultiLineTextWidget heading = new MultiLineTextWidget(title, font)
            .setMaxWidth(layout.width())
            .setCentered(true);
        heading.setX((width - heading.getWidth()) / 2);
        heading.setY(4);
        addRenderableWidget(heading);
        // The Done button sits outside the scroll area at footerY, so it stays visible however far
        // the column scrolls.
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> save())
            .bounds(layout.x(), layout.footerY(), layout.width(), 20)
            .build());
    }

    private static Component label(String key, boolean enabled) {
        return Component.translatable("garvofen.option." + key).copy()
            .append(": ")
            .append(Component.translatable(enabled ? "options.on" : "options.off"));
    }

    private EditBox number(LinearLayout content, int width, int value, String key) {
        Component message = Component.translatable("garvofen.option." + key);
        content.addChild(new MultiLineTextWidget(message, font).setMaxWidth(width));
        EditBox field = content.addChild(new EditBox(font, 0, 0, width, 20, message));
        // Five characters are enough for values such as -4096.
        field.setMaxLength(5);
        field.setValue(Integer.toString(value));
        field.setTooltip(Tooltip.create(Component.translatable("garvofen.option." + key)));
        return field;
    }

    private void save() {
        try {
            int low = Integer.parseInt(threshold.getValue());
            int dx = Integer.parseInt(offsetX.getValue());
            int dy = Integer.parseInt(offsetY.getValue());
            // The bounds mirror ClientConfig's ±4096 and ClientState's 0-64 clamp. An out-of-range
            // value is routed into the same catch as unparsable text, and widening to long keeps
            // abs non-negative for every int.
            if (low < 0 || low > 64 || Math.abs((long) dx) > 4096L || Math.abs((long) dy) > 4096L)
                throw new NumberFormatException();
            // The offsets are set and written to disk before the flags and threshold are sent, and
            // nothing is stored or sent if any field fails.
            ClientConfig.X.set(dx);
            ClientConfig.Y.set(dy);
            ClientConfig.SPEC.save();
            ActionPayload.send(8, flags, "");
            ActionPayload.send(9, low, "");
            onClose();
        } catch (NumberFormatException ex) {
            // On failure the screen stays open, and only the threshold field's tooltip shows the
            // invalid-input text, even when an offset was the bad value.
            threshold.setTooltip(Tooltip.create(Component.translatable("garvofen.settings.invalid")));
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
