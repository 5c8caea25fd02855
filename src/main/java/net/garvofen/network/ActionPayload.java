/*
 * Carries a client action as an integer code, an integer value and a query string, written as two
 * varints and then a UTF string of at most 64 characters. send checks the three values with
 * RequestRules.valid and only then hands a payload to dispatchClient. The default dispatchClient
 * discards it.
 */
package net.garvofen.network;

import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.garvofen.common.RequestRules;

public record ActionPayload(int action, int value, String query) implements CustomPacketPayload {
    public static Consumer<ActionPayload> dispatchClient = ignored -> {};
    public static final Type<ActionPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("garvofen", "action"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ActionPayload> CODEC =
            new StreamCodec<>() {
                @Override
                public ActionPayload decode(RegistryFriendlyByteBuf buffer) {
                    // Reads in the same order encode writes. readUtf(64) refuses longer strings,
                    // as writeUtf does on the sending side.
                    return new ActionPayload(buffer.readVarInt(), buffer.readVarInt(), buffer.readUtf(64));
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buffer, ActionPayload payload) {
                    buffer.writeVarInt(payload.action);
                    buffer.writeVarInt(payload.value);
                    buffer.writeUtf(payload.query, 64);
                }
            };

    public static void send(int action, int value, String query) {
        if (RequestRules.valid(action, value, query)) {
            dispatchClient.accept(new ActionPayload(action, value, query));
        }
    }

    @Override
    public Type<ActionPayload> type() {
        return TYPE;
    }
}
