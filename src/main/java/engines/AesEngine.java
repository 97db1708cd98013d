package engines;

import cipher.BlockCipher;

import org.bouncycastle.crypto.engines.AESEngine;

/** AES (16-, 24- or 32-byte key, 16-byte block). */
public final class AesEngine extends AESEngine implements BlockCipher {
}
