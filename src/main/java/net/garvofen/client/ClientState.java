/*
 * Client-side mirror of the server's per-player settings, plus the low-stock warnings and move
 * feedback that depend on them. accept stores the locked-slot bits, option flags and threshold
 * received from the server, and reset restores the defaults. lowStock polls the hotbar through one
 * shared LowStockTracker, and feedback reacts to a reported move count.
 */
package net.garvofen.client;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.garvofen.server.PlayerSettings;

final class ClientState {
    private static final LowStockTracker STOCK = new LowStockTracker();

    static long locks;
    /**
     * Option bits follow the SettingsScreen order: 1 auto refill, 2 nearby refill, 4 hotbar, 8
     * notifications, 16 low stock. The default 0x1c turns on the last three.
     */
    static int flags = 0x1c;
    static int threshold = 8;
    static boolean lockMode;

    private ClientState() {}
    static void accept(long locked, int options, int lowStock) {
        locks = locked & PlayerSettings.MASK;
        // The 0x1f mask keeps the five option bits, and the 0-64 clamp matches the range
        // SettingsScreen accepts.
        flags = options & 0x1f;
        threshold = Math.clamp(lowStock, 0, 64);
    }

    static void reset() {
        locks = 0;
        flags = 0x1c;
        threshold = 8;
        lockMode = false;
        STOCK.reset();
    }

    static void lowStock() {
        Minecraft mc = Minecraft.getInstance();
        // With no live player or with the low-stock bit off, tracking is cleared, so re-enabling
        // later starts from fresh readings.
        if (mc.player == null || !mc.player.isAlive() || (flags & 16) == 0) {
            STOCK.reset();
            return;
        }
        for (int slot = 0; slot < 9; slot++) {
            int count = mc.player.getInventory().getItem(slot).getCount();
            // update runs for every slot before the lock test, so locked slots still track their
            // counts and only their message is suppressed. slot + 1 shows slot numbers starting
            // from 1.
            if (STOCK.update(slot, count, threshold) && (locks & (1L << slot)) == 0)
                mc.player.sendOverlayMessage(Component.translatable("garvofen.feedback.low_stock", slot + 1, count));
        }
    }

    static void feedback(int moved) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || moved <= 0) return;
        if ((flags & 8) != 0)
            mc.player.sendOverlayMessage(Component.translatable("garvofen.feedback.moved", moved));
        if (ClientConfig.SOUNDS.get())
            mc.player.playSound(SoundEvents.UI_BUTTON_CLICK.value(), 0.25F, 1.2F);
        if (ClientConfig.PARTICLES.get() && mc.level != null)
            mc.level.addParticle(ParticleTypes.HAPPY_VILLAGER, mc.player.getX(), mc.player.getY() + 1, mc.player.getZ(), 0, 0.05, 0);
    }
}
