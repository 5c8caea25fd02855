// Stand-in for NeoForge's capabilities: item handlers over container block entities, both halves
// for a double chest.
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.level.block.ChestBlock;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.item.VanillaContainerWrapper;

public final class Capabilities {
    private Capabilities() {}

    public static final class Item {
        public static final BlockCapability<ResourceHandler<ItemResource>, Direction> BLOCK =
                new BlockCapability<>((level, pos, side) -> {
                    // The side is ignored here, while NeoForge asks providers registered for each
                    // block.
                    Container container = ChestBlock.getContainer(level, pos);
                    return container == null ? null : VanillaContainerWrapper.of(container);
                });

        private Item() {}
    }
}
