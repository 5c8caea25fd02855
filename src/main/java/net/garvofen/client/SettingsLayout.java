/*
 * Centres a column up to the preferred width, keeping 8 pixels on each side on narrow screens,
 * with a viewport starting at 24 and a footer row 8 pixels below it.
 */
package net.garvofen.client;

record SettingsLayout(int x, int width, int top, int viewportHeight, int footerY) {
    static SettingsLayout of(int screenWidth, int screenHeight, int preferredWidth) {
        int width = Math.min(preferredWidth, screenWidth - 16);
        return new SettingsLayout(
            (screenWidth - width) / 2,
            width,
            24,
            screenHeight - 58,
            screenHeight - 26
        );
    }
}
