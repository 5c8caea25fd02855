// Stand-in for Minecraft's packet buffer: var-ints, longs and length-capped UTF-8 strings.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public final class RegistryFriendlyByteBuf {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private byte[] bytes = new byte[0];
    private int reader;

    public void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            written.write(value & 0x7F | 0x80);
            value >>>= 7;
        }
        written.write(value);
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalStateException("VarInt too big");
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public void writeLong(long value) {
        for (int shift = 56; shift >= 0; shift -= 8) written.write((int) (value >>> shift));
    }

    public long readLong() {
        long value = 0;
        for (int i = 0; i < 8; i++) value = value << 8 | readByte() & 0xFF;
        return value;
    }

    public void writeUtf(String value, int maxLength) {
        if (value.length() > maxLength) {
            // Minecraft throws Netty's EncoderException here, and also rejects strings whose UTF-8
            // form exceeds three bytes per allowed character.
            throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        }
        byte[] utf = value.getBytes(StandardCharsets.UTF_8);
        writeVarInt(utf.length);
        written.writeBytes(utf);
    }

    public String readUtf(int maxLength) {
        int length = readVarInt();
        if (length < 0 || length > maxLength * 3 || reader + length > readable().length) {
            // Minecraft reports these read failures as Netty's DecoderException, not
            // IllegalStateException.
            throw new IllegalStateException("The received encoded string buffer length is invalid");
        }
        String value = new String(bytes, reader, length, StandardCharsets.UTF_8);
        reader += length;
        if (value.length() > maxLength) {
            throw new IllegalStateException("The received string length is longer than maximum allowed (" + value.length() + " > " + maxLength + ")");
        }
        return value;
    }

    public int readableBytes() {
        return readable().length - reader;
    }

    private byte readByte() {
        if (reader >= readable().length) throw new IndexOutOfBoundsException("buffer underflow");
        return bytes[reader++];
    }

    private byte[] readable() {
        if (bytes.length != written.size()) bytes = written.toByteArray();
        return bytes;
    }
}
