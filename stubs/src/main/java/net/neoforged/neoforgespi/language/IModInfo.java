// Stand-in for NeoForge's loaded-mod description.
package net.neoforged.neoforgespi.language;

public interface IModInfo {
    String getModId();
}
