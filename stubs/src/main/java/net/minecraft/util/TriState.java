// Stand-in for Minecraft's three-valued result.
package net.minecraft.util;

public enum TriState { TRUE, FALSE, DEFAULT }
