/*
 * Appends big-endian values to a byte array that grows as it fills; only the first size bytes of
 * data hold written output, and the rest of the array is spare room.
 */
package binary;

import java.util.Arrays;

/**
 * Growing byte buffer written big-endian: shorts as two bytes, ints as four, then raw byte runs.
 */
public final class BufferWriter {
    public byte[] data = new byte[64];
    public int size;

    public void writeShort(int value) {
        ensure(2);
        data[size++] = (byte) (value >> 8);
        data[size++] = (byte) value;
    }

    public void writeInt(int value) {
        ensure(4);
        data[size++] = (byte) (value >> 24);
        data[size++] = (byte) (value >> 16);
        data[size++] = (byte) (value >> 8);
        data[size++] = (byte) value;
    }

    public void writeBytes(byte[] source, int offset, int length) {
        ensure(length);
        System.arraycopy(source, offset, data, size, length);
        size += length;
    }

    private void ensure(int extra) {
        if (size + extra > data.length) {
            // Grows to double the length, or to exactly the needed length when one write needs
            // more: 64 bytes with 60 used and a 100-byte run grows to max(128, 160) = 160.
            data = Arrays.copyOf(data, Math.max(data.length * 2, size + extra));
        }
    }
}
