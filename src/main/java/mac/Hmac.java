package mac;

import digest.Digest;

import org.bouncycastle.crypto.macs.HMac;

/** HMAC over one of the digest modes; macSize is its output length in bytes. */
public final class Hmac extends HMac {
    public final int macSize;

    public Hmac(Digest digest) {
        super(digest.engine);
        this.macSize = getMacSize();
    }
}
