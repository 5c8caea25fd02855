/*
 * Client-only config spec for button visibility, the button anchor offset, and sound and particle
 * feedback. Values are defined on one shared builder in declaration order, and SPEC is built last
 * so it includes all of them.
 */
package net.garvofen.client;

import net.neoforged.neoforge.common.ModConfigSpec;

final class ClientConfig {
    private static final ModConfigSpec.Builder B = new ModConfigSpec.Builder();
    static final ModConfigSpec.BooleanValue BUTTONS = B.define("showButtons", true);
    /**
     * The ±4096 range is the same bound that SettingsScreen.save checks before storing an offset.
     */
    static final ModConfigSpec.IntValue X = B.defineInRange("anchorOffsetX", 0, -4096, 4096);
    static final ModConfigSpec.IntValue Y = B.defineInRange("anchorOffsetY", 0, -4096, 4096);
    static final ModConfigSpec.BooleanValue SOUNDS = B.define("sounds", true);
    static final ModConfigSpec.BooleanValue PARTICLES = B.define("particles", false);
    static final ModConfigSpec SPEC = B.build();
    private ClientConfig() {}
}
