// Stand-in for Minecraft's server-side player.
package net.minecraft.server.level;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl connection;

    public ServerPlayer(ServerLevel level, UUID uuid, Inventory inventory, List<String> messages) {
        super(level, uuid, inventory, messages);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    /**
     * This method is given a finished menu and posts no open event, unlike Minecraft with
     * NeoForge, which builds the menu and posts PlayerContainerEvent.Open.
     */
    public void openMenu(AbstractContainerMenu menu) {
        if (containerMenu != inventoryMenu) closeContainer();
        containerMenu = menu;
    }

    @Override
    public void closeContainer() {
        NeoForge.EVENT_BUS.post(new PlayerContainerEvent.Close(this, containerMenu));
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }
}
