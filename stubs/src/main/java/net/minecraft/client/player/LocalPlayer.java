// Stand-in for Minecraft's client-side player; it shares the server player's inventory.
package net.minecraft.client.player;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(UUID uuid, Inventory inventory, List<String> messages) {
        super(null, uuid, inventory, messages);
    }

    @Override
    public void closeContainer() {
        Minecraft minecraft = Minecraft.getInstance();
        // Closes the server menu directly; Minecraft sends a container-close packet instead.
        if (minecraft.getConnection() != null) minecraft.getConnection().server().player.closeContainer();
        minecraft.gui.setScreen(null);
    }
}
