package chaining;

import cipher.BlockCipher;

import org.bouncycastle.crypto.modes.CBCBlockCipher;

/** CBC over the given block cipher; without an IV the chain starts from zeros. */
public final class ChainingCipher extends CBCBlockCipher implements BlockCipher {
    public ChainingCipher(BlockCipher cipher) {
        super(cipher);
    }
}
