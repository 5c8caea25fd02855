// Stand-in for NeoForge's menu events.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class PlayerContainerEvent extends PlayerEvent {
    protected PlayerContainerEvent(Player player) {
        super(player);
    }

    public static final class Close extends PlayerContainerEvent {
        /**
         * The menu is dropped; NeoForge keeps it for getContainer.
         */
        public Close(Player player, AbstractContainerMenu menu) {
            super(player);
        }
    }
}
