// Stand-in for Minecraft's mouse button press.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button, int modifiers) {
    public boolean hasAltDown() {
        return (modifiers & 4) != 0;
    }
}
