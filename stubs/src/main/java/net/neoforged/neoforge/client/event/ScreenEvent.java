// Stand-in for NeoForge's screen events.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class ScreenEvent extends Event {
    private final Screen screen;

    protected ScreenEvent(Screen screen) {
        this.screen = screen;
    }

    public Screen getScreen() {
        return screen;
    }

    public abstract static class Init extends ScreenEvent {
        protected Init(Screen screen) { super(screen); }

        public static final class Post extends Init {
            public Post(Screen screen) { super(screen); }

            public void addListener(AbstractWidget widget) {
                getScreen().addRenderableWidget(widget);
            }
        }
    }

    /**
     * Unlike NeoForge's render event, this one carries no partial tick, so handlers get only the
     * graphics and the mouse position.
     */
    public abstract static class Render extends ScreenEvent {
        private final GuiGraphicsExtractor graphics;
        private final int mouseX, mouseY;

        protected Render(Screen screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
            super(screen);
            this.graphics = graphics;
            this.mouseX = mouseX;
            this.mouseY = mouseY;
        }

        public GuiGraphicsExtractor getGuiGraphics() { return graphics; }
        public int getMouseX() { return mouseX; }
        public int getMouseY() { return mouseY; }

        public static final class Post extends Render {
            public Post(Screen screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
                super(screen, graphics, mouseX, mouseY);
            }
        }
    }

    public abstract static class MouseButtonPressed extends ScreenEvent {
        private final MouseButtonEvent event;

        protected MouseButtonPressed(Screen screen, MouseButtonEvent event) {
            super(screen);
            this.event = event;
        }

        public MouseButtonEvent getMouseButtonEvent() { return event; }
        public int getButton() { return event.button(); }
        public double getMouseX() { return event.x(); }
        public double getMouseY() { return event.y(); }

        public static final class Pre extends MouseButtonPressed implements ICancellableEvent {
            public Pre(Screen screen, MouseButtonEvent event) { super(screen, event); }
        }
    }

    public abstract static class KeyPressed extends ScreenEvent {
        private final KeyEvent event;

        protected KeyPressed(Screen screen, KeyEvent event) {
            super(screen);
            this.event = event;
        }

        public KeyEvent getKeyEvent() { return event; }

        public static final class Pre extends KeyPressed implements ICancellableEvent {
            public Pre(Screen screen, KeyEvent event) { super(screen, event); }
        }
    }
}
