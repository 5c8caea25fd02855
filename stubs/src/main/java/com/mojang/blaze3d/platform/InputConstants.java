// Stand-in for Minecraft's input keys.
package com.mojang.blaze3d.platform;

import net.minecraft.client.input.KeyEvent;

public final class InputConstants {
    public static final Key UNKNOWN = new Key(Type.KEYBOARD, -1);

    private InputConstants() {}

    /**
     * Minecraft's own enum has KEYSYM, SCANCODE and MOUSE instead of one type.
     */
    public enum Type { KEYBOARD }

    public record Key(Type type, int value) {
        public int getValue() {
            return value;
        }
    }

    public static Key getKey(KeyEvent event) {
        return new Key(Type.KEYBOARD, event.key());
    }
}
