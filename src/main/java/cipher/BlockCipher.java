package cipher;

/**
 * A BouncyCastle block cipher as the local cipher path types it: the engines and the mode
 * wrappers that SecurityUtils.runCipher stacks on them.
 */
public interface BlockCipher extends org.bouncycastle.crypto.BlockCipher {
}
