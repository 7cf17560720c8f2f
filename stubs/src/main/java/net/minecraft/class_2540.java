// Stand-in for Minecraft's PacketByteBuf: the game's wire format for the values payloads write, in a growing byte array.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class class_2540 {
    private byte[] bytes = new byte[64];
    private int writerIndex;
    private int readerIndex;

    private void put(int value) {
        if (this.writerIndex == this.bytes.length) {
            this.bytes = Arrays.copyOf(this.bytes, this.bytes.length * 2);
        }
        this.bytes[this.writerIndex++] = (byte) value;
    }

    private int get() {
        if (this.readerIndex >= this.writerIndex) {
            throw new IndexOutOfBoundsException("readerIndex(" + this.readerIndex + ") exceeds writerIndex(" + this.writerIndex + ")");
        }
        return this.bytes[this.readerIndex++] & 0xFF;
    }

    public int readableBytes() {
        return this.writerIndex - this.readerIndex;
    }

    public class_2540 method_52964(boolean value) {
        put(value ? 1 : 0);
        return this;
    }

    public boolean readBoolean() {
        return get() != 0;
    }

    public class_2540 method_52974(long value) {
        for (int shift = 56; shift >= 0; shift -= 8) {
            put((int) (value >>> shift));
        }
        return this;
    }

    public long readLong() {
        long value = 0L;
        for (int index = 0; index < 8; index++) {
            value = value << 8 | get();
        }
        return value;
    }

    public class_2540 method_52941(float value) {
        int bits = Float.floatToIntBits(value);
        for (int shift = 24; shift >= 0; shift -= 8) {
            put(bits >>> shift);
        }
        return this;
    }

    public float readFloat() {
        int bits = 0;
        for (int index = 0; index < 4; index++) {
            bits = bits << 8 | get();
        }
        return Float.intBitsToFloat(bits);
    }

    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            put(value & 0x7F | 0x80);
            value >>>= 7;
        }
        put(value);
        return this;
    }

    public int method_10816() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) {
                throw new IllegalStateException("VarInt too big");
            }
            int part = get();
            value |= (part & 0x7F) << shift;
            if ((part & 0x80) == 0) {
                return value;
            }
        }
    }

    /**
     * A string that is too long throws IllegalArgumentException in this stub, whereas the game's
     * buffer throws Netty's EncoderException.
     */
    public class_2540 method_10788(String value, int maxLength) {
        byte[] encoded = value.getBytes(StandardCharsets.UTF_8);
        if (value.length() > maxLength || encoded.length > maxLength * 3) {
            throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        }
        method_10804(encoded.length);
        for (byte part : encoded) {
            put(part);
        }
        return this;
    }

    /**
     * A disallowed length throws IllegalStateException in this stub, whereas the game's buffer
     * throws Netty's DecoderException.
     */
    public String method_10800(int maxLength) {
        int length = method_10816();
        if (length < 0 || length > maxLength * 3 || length > readableBytes()) {
            throw new IllegalStateException("The received encoded string buffer length is not allowed: " + length);
        }
        String value = new String(this.bytes, this.readerIndex, length, StandardCharsets.UTF_8);
        this.readerIndex += length;
        if (value.length() > maxLength) {
            throw new IllegalStateException("The received string length is longer than maximum allowed (" + value.length() + " > " + maxLength + ")");
        }
        return value;
    }
}
