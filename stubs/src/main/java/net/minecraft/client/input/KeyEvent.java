// Stand-in for Minecraft's key press.
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {
    public boolean isConfirmation() {
        return key == 257 || key == 335;
    }
}
