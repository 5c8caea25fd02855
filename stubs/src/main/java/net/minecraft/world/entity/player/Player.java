// Stand-in for Minecraft's player: inventory, menus, reach, and the messages, sounds and particles
// it is shown, recorded for the host to print.
package net.minecraft.world.entity.player;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Player extends Entity {
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    public final List<String> messages;
    private final Inventory inventory;
    private boolean spectator;

    protected Player(Level level, UUID uuid, Inventory inventory, List<String> messages) {
        super(level, uuid);
        this.inventory = inventory;
        this.messages = messages;
        inventoryMenu = new InventoryMenu(inventory, this);
        containerMenu = inventoryMenu;
    }

    public Inventory getInventory() { return inventory; }
    public boolean isSpectator() { return spectator; }
    public void setSpectator(boolean spectator) { this.spectator = spectator; }

    public abstract void closeContainer();

    public boolean isWithinBlockInteractionRange(BlockPos pos, double extra) {
        Vec3 eye = getEyePosition();
        double dx = eye.x - Math.clamp(eye.x, pos.getX(), pos.getX() + 1);
        double dy = eye.y - Math.clamp(eye.y, pos.getY(), pos.getY() + 1);
        double dz = eye.z - Math.clamp(eye.z, pos.getZ(), pos.getZ() + 1);
        // The reach here is a fixed 4.5; Minecraft reads the player's block interaction range
        // attribute, which can change.
        double range = 4.5 + extra;
        return dx * dx + dy * dy + dz * dz < range * range;
    }

    public void sendSystemMessage(Component message, boolean overlay) {
        messages.add((overlay ? "overlay: " : "chat: ") + message.getString());
    }

    public void sendOverlayMessage(Component message) {
        sendSystemMessage(message, true);
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        // Nothing is played and volume and pitch are ignored; only the sound's location is
        // recorded.
        messages.add("sound: " + sound.location());
    }
}
