package feedback;

import cipher.BlockCipher;

import org.bouncycastle.crypto.modes.CFBBlockCipher;

/** Full-block CFB over the given block cipher. */
public final class FeedbackCipher extends CFBBlockCipher implements BlockCipher {
    public FeedbackCipher(BlockCipher cipher) {
        super(cipher, 8 * cipher.getBlockSize());
    }
}
