// Stand-in for NeoForge's payload registry; it also carries payloads over the stand-in's wire,
// encoding each with its codec and decoding it on the other side.
package net.neoforged.neoforge.network.registration;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    public static final Map<Identifier, Registration> PAYLOADS = new LinkedHashMap<>();

    private NetworkRegistry() {}

    public record Registration(String version, boolean optional, boolean toServer,
            StreamCodec<? super RegistryFriendlyByteBuf, ?> codec, IPayloadHandler<?> handler) {
    }

    public static boolean hasChannel(ServerGamePacketListenerImpl connection, Identifier id) {
        return connection.channels.contains(id);
    }

    // Sends the payload through its codec, then hands it to the receiving side's handler.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static CustomPacketPayload deliver(CustomPacketPayload payload, Player receiver, boolean toServer) {
        Registration registration = PAYLOADS.get(payload.type().id());
        if (registration == null || registration.toServer() != toServer) {
            throw new IllegalStateException("no " + (toServer ? "serverbound" : "clientbound") + " channel " + payload.type().id());
        }
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        ((StreamCodec) registration.codec()).encode(buffer, payload);
        CustomPacketPayload decoded = (CustomPacketPayload) registration.codec().decode(buffer);
        // This check belongs to the stub's own wire: bytes left over after decoding mean the codec
        // reads less than it writes, and delivery fails.
        if (buffer.readableBytes() != 0) throw new IllegalStateException("payload left unread bytes");
        // A null receiver only round-trips the payload and runs no handler.
        if (receiver != null) ((IPayloadHandler) registration.handler()).handle(decoded, () -> receiver);
        return decoded;
    }
}
