package binary;

/**
 * Bytes being read; the node copies its values out of data.
 */
public final class ByteReader {
    public final byte[] data;

    public ByteReader(byte[] data) {
        this.data = data;
    }
}
