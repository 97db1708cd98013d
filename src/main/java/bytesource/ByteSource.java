package bytesource;

import org.bouncycastle.crypto.CipherParameters;

/**
 * Key or key-and-IV parameters handed to a block cipher's init.
 */
public interface ByteSource extends CipherParameters {
}
