// Stand-in for Minecraft's server end of a player's connection. It keeps what it sent; a mock
// player's connection has no client to deliver to.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class ServerGamePacketListenerImpl {
    public ServerPlayer player;
    public final Set<Identifier> channels;
    public final List<CustomPacketPayload> sent = new ArrayList<>();
    public ClientPacketListener client;

    public ServerGamePacketListenerImpl(ServerPlayer player, Set<Identifier> channels) {
        this.player = player;
        this.channels = channels;
    }

    public void send(CustomPacketPayload payload) {
        sent.add(NetworkRegistry.deliver(payload, client == null ? null : client.player(), false));
    }

    public void receive(CustomPacketPayload payload) {
        NetworkRegistry.deliver(payload, player, true);
    }
}
