package engines;

import cipher.BlockCipher;

import org.bouncycastle.crypto.engines.DESedeEngine;

/** Triple DES (16- or 24-byte key, 8-byte block). */
public final class TripleDesEngine extends DESedeEngine implements BlockCipher {
}
