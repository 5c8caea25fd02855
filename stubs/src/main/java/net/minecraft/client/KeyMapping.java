// Stand-in for Minecraft's key binding: presses are counted until consumed.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private final String name;
    private final Category category;
    private InputConstants.Key key;
    private int clicks;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
        this.name = name;
        this.category = category;
        this.key = new InputConstants.Key(type, keyCode);
        ALL.add(this);
    }

    public String getName() { return name; }
    public Category getCategory() { return category; }
    public InputConstants.Key getKey() { return key; }
    public void setKey(InputConstants.Key key) { this.key = key; }

    /**
     * NeoForge's KeyMapping also requires its conflict context and key modifier to be active; this
     * stub matches on the key alone.
     */
    public boolean isActiveAndMatches(InputConstants.Key pressed) {
        return pressed.getValue() != InputConstants.UNKNOWN.getValue() && pressed.equals(key);
    }

    public boolean consumeClick() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    public static void click(InputConstants.Key pressed) {
        ALL.stream().filter(mapping -> mapping.isActiveAndMatches(pressed)).forEach(mapping -> mapping.clicks++);
    }

    public record Category(Identifier id) {
        public Component label() {
            return Component.translatable("key.category." + id.namespace() + "." + id.getPath());
        }
    }
}
