// Stand-in for NeoForge's item toss event.
package net.neoforged.neoforge.event.entity.item;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

/**
 * Not cancellable here, unlike NeoForge's.
 */
public final class ItemTossEvent extends Event {
    private final Player player;

    public ItemTossEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
