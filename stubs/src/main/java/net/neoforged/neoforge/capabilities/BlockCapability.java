// Stand-in for NeoForge's block capability, with the provider that answers it.
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public record BlockCapability<T, C>(Provider<T, C> provider) {
    public interface Provider<T, C> {
        T get(Level level, BlockPos pos, C context);
    }
}
