package cryptoutil;

/**
 * A message digest as the PAKE code feeds it: whole arrays from offset 0 and single bytes; doFinal
 * writes the hash to the start of out and starts a new message.
 */
public interface MessageHash {
    void update(byte[] in, int len);

    void updateByte(byte b);

    int getDigestSize();

    int doFinal(byte[] out);
}
