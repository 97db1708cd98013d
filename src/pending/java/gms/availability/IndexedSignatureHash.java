package gms.availability;

import java.util.Arrays;

/**
 * One of a numbered set of known signing certificates, matched by the hash of its first 25 bytes
 * and then by all of them.
 */
public final class IndexedSignatureHash extends CachedSignatureHash {
    public final byte[] certificate;
    public final int index;

    public IndexedSignatureHash(byte[] certificate, int index) {
        super(Arrays.copyOfRange(certificate, 0, 25));
        this.certificate = certificate;
        this.index = index;
    }

    @Override
    public final byte[] computeBytes() {
        return certificate;
    }
}
