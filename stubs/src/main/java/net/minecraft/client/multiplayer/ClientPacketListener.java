// Stand-in for Minecraft's client end of the connection.
package net.minecraft.client.multiplayer;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public final class ClientPacketListener {
    private final Set<Identifier> channels;
    private final ServerGamePacketListenerImpl server;

    public ClientPacketListener(Set<Identifier> channels, ServerGamePacketListenerImpl server) {
        this.channels = channels;
        this.server = server;
    }

    public boolean hasChannel(CustomPacketPayload.Type<?> type) {
        return channels.contains(type.id());
    }

    public void send(CustomPacketPayload payload) {
        // Hands the payload straight to the server listener in the same process, with no encoding
        // or network hop.
        server.receive(payload);
    }

    public ServerGamePacketListenerImpl server() {
        return server;
    }

    public Player player() {
        return Minecraft.getInstance().player;
    }
}
