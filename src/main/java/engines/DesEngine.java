package engines;

import cipher.BlockCipher;

import org.bouncycastle.crypto.engines.DESEngine;

/** Single DES (8-byte key and block). */
public final class DesEngine extends DESEngine implements BlockCipher {
}
