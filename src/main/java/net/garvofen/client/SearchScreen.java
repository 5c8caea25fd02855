/*
 * Small non-pausing screen where the player types a search term that is sent to the server as
 * action 6. init builds the text field, the Search and Done buttons, and centred help text. search
 * sends only non-blank, stripped text and then closes the screen.
 */
package net.garvofen.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.MultiLineTextWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.garvofen.network.ActionPayload;

final class SearchScreen extends Screen {
    private EditBox query;

    SearchScreen() {
        super(Component.translatable("garvofen.action.search"));
    }

    @Override
    protected void init() {
        SettingsLayout layout = SettingsLayout.of(width, height, 200);
        int x = layout.x();
        // On a 320-wide screen the column is 200 wide at x 60, and each button is (200 - 4) / 2 =
        // 98 wide, leaving a 4-pixel gap between them.
        int y = height / 2 - 25;
        int buttonWidth = (layout.width() - 4) / 2;
        query = addRenderableWidget(new EditBox(
            font,
            x,
            y,
            layout.width(),
            20,
            Component.translatable("garvofen.search.query")
        ));
        query.setMaxLength(64);
        query.setHint(Component.translatable("garvofen.search.query"));
        addRenderableWidget(Button.builder(Component.translatable("garvofen.action.search"), b -> search())
            .bounds(x, y + 25, buttonWidth, 20)
            .build());
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> onClose())
            .bounds(x + buttonWidth + 4, y + 25, buttonWidth, 20)
            .build());

        MultiLineTextWidget help = new MultiLineTextWidget(
            Component.translatable("garvofen.search.help"),
            font
        ).setMaxWidth(layout.width()).setCentered(true);
        // The help widget is centred on its own measured width rather than on the column.
        help.setX((width - help.getWidth()) / 2);
        help.setY(y + 50);
        addRenderableWidget(help);
        setInitialFocus(query);
    }

    private void search() {
        String value = query.getValue().strip();
        // Blank or whitespace-only input is ignored and the screen stays open.
        if (!value.isEmpty()) {
            ActionPayload.send(6, 0, value);
            onClose();
        }
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // A confirmation key always runs search and consumes the key, even when the input is
        // blank.
        if (event.isConfirmation()) {
            search();
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float deltaTracker) {
        super.extractRenderState(graphics, mouseX, mouseY, deltaTracker);
        graphics.centeredText(font, title, width / 2, height / 2 - 55, 0xFFFFFFFF);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
