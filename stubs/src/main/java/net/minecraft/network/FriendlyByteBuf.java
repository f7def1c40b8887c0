// Stand-in for Minecraft's FriendlyByteBuf: bytes written, then read back in order.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.core.BlockPos;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private int readIndex;

    public FriendlyByteBuf m_130072_(String text, int maxLength) {
        if (text.length() > maxLength) {
            throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // The length goes as a fixed four-byte int here, where the host writes a VarInt.
        writeInt(bytes.length);
        out.writeBytes(bytes);
        return this;
    }

    public String m_130136_(int maxLength) {
        int length = readInt();
        if (length > maxLength * 3) {
            throw new IllegalArgumentException("The received encoded string buffer length is longer than maximum allowed");
        }
        String text = new String(out.toByteArray(), readIndex, length, StandardCharsets.UTF_8);
        readIndex += length;
        if (text.length() > maxLength) {
            throw new IllegalArgumentException("The received string length is longer than maximum allowed");
        }
        return text;
    }

    /**
     * Writes three four-byte ints here, where the host writes the position packed into one long.
     */
    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        writeInt(pos.m_123341_());
        writeInt(pos.m_123342_());
        writeInt(pos.m_123343_());
        return this;
    }

    private void writeInt(int value) {
        for (int shift = 24; shift >= 0; shift -= 8) {
            out.write(value >> shift);
        }
    }

    private int readInt() {
        byte[] bytes = out.toByteArray();
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value = value << 8 | bytes[readIndex++] & 0xFF;
        }
        return value;
    }
}
