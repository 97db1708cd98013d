package gms.availability;

import java.util.Arrays;

/**
 * A known signing certificate, matched by the hash of its first 25 bytes and then by all of them.
 */
public final class PrimarySignatureHash extends CachedSignatureHash {
    public final byte[] certificate;

    public PrimarySignatureHash(byte[] certificate) {
        super(Arrays.copyOfRange(certificate, 0, 25));
        this.certificate = certificate;
    }

    @Override
    public final byte[] computeBytes() {
        return certificate;
    }
}
