// Stand-in for Minecraft's render pipelines.
package net.minecraft.client.renderer;

public final class RenderPipelines {
    public static final String GUI_TEXTURED = "minecraft:pipeline/gui_textured";

    private RenderPipelines() {}
}
