package cipher;

import org.bouncycastle.crypto.DefaultBufferedBlockCipher;

/**
 * Buffers input into whole blocks for the wrapped cipher. The caller initialises the wrapped
 * cipher itself, through the public cipher field, with the flag it also records in direction;
 * the flag goes to BouncyCastle's init unchanged, where true means encrypt.
 */
public final class BufferedCipher extends DefaultBufferedBlockCipher {
    public final BlockCipher cipher;
    public boolean direction;

    public BufferedCipher(BlockCipher cipher) {
        super(cipher);
        this.cipher = cipher;
    }

    // Processes the first len bytes of in into out from offset 0 and returns the bytes written.
    public int processBytes(byte[] in, int len, byte[] out) {
        return processBytes(in, 0, len, out, 0);
    }
}
