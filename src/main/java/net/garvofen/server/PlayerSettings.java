/*
 * Player settings kept in persistent player data: a 36-bit slot lock mask, five flag bits and a
 * threshold. read masks and clamps the stored values, and save writes the same normalised form.
 * send forwards the state only to clients that registered the state channel.
 */
package net.garvofen.server;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.garvofen.common.InventoryPolicy;
import net.garvofen.network.StatePayload;

public record PlayerSettings(long locks, int flags, int threshold) {
    /**
     * Low 36 bits, one per main inventory slot 0..35.
     */
    public static final long MASK = (1L << 36) - 1L;

    public static PlayerSettings read(ServerPlayer p) {
        var tag = p.getPersistentData();
        // Defaults: flags 28 sets bits 4, 8 and 16, with bit 4 meaning hotbar protection, while
        // bits 1 (auto refill) and 2 (nearby refill) start off; the threshold defaults to 8 within
        // 0..64.
        return new PlayerSettings(
                tag.getLongOr("garvofenLocks", 0) & MASK,
                tag.getIntOr("garvofenFlags", 28) & 31,
                Math.clamp(tag.getIntOr("garvofenThreshold", 8), 0, 64));
    }

    public void save(ServerPlayer p) {
        var tag = p.getPersistentData();
        tag.putLong("garvofenLocks", locks & MASK);
        tag.putInt("garvofenFlags", flags & 31);
        tag.putInt("garvofenThreshold", Math.clamp(threshold, 0, 64));
    }

    public InventoryPolicy policy() { return new InventoryPolicy(locks, (flags & 4) != 0); }
    public boolean autoRefill() { return (flags & 1) != 0; }
    /**
     * Nearby refill needs both the player flag and the server config switch.
     */
    public boolean nearbyRefill() { return (flags & 2) != 0 && ServerConfig.NEARBY_REFILL.get(); }

    public void send(ServerPlayer p, long moved) {
        // Skipped without a connection or a registered channel; moved is clamped into int range
        // for the payload.
        if (p.connection != null && NetworkRegistry.hasChannel(p.connection, StatePayload.TYPE.id())) {
            PacketDistributor.sendToPlayer(p, new StatePayload(locks, flags, threshold,
                    Math.clamp(moved, 0, Integer.MAX_VALUE)));
        }
    }
}
