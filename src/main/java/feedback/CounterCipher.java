package feedback;

import cipher.BlockCipher;

import org.bouncycastle.crypto.modes.SICBlockCipher;

/** Counter mode over the given block cipher; the IV is the first counter block. */
public final class CounterCipher extends SICBlockCipher implements BlockCipher {
    public CounterCipher(BlockCipher cipher) {
        super(cipher);
    }
}
