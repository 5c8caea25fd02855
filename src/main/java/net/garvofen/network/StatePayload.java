/*
 * Carries a slot lock mask, a flags word, a threshold and a moved-item count. acceptClient is a
 * replaceable consumer whose default does nothing.
 */
package net.garvofen.network;

import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record StatePayload(long lockedSlots, int flags, int threshold, int movedItems)
        implements CustomPacketPayload {
    public static Consumer<StatePayload> acceptClient = ignored -> {};
    public static final Type<StatePayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("garvofen", "state"));
    public static final StreamCodec<RegistryFriendlyByteBuf, StatePayload> CODEC =
            new StreamCodec<>() {
                @Override
                public StatePayload decode(RegistryFriendlyByteBuf buffer) {
                    // The lock mask is read as a fixed eight-byte long so all 64 bit positions
                    // survive, and the three ints are read as varints. The order must match
                    // encode.
                    return new StatePayload(
                            buffer.readLong(), buffer.readVarInt(),
                            buffer.readVarInt(), buffer.readVarInt()
                    );
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buffer, StatePayload payload) {
                    buffer.writeLong(payload.lockedSlots);
                    buffer.writeVarInt(payload.flags);
                    buffer.writeVarInt(payload.threshold);
                    buffer.writeVarInt(payload.movedItems);
                }
            };

    @Override
    public Type<StatePayload> type() {
        return TYPE;
    }
}
