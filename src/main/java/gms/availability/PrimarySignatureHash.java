package gms.availability;

import java.util.Arrays;

/** A known signing certificate; its first 25 bytes make the hash. */
public final class PrimarySignatureHash extends CachedSignatureHash {
    public final byte[] certificate;

    public PrimarySignatureHash(byte[] certificate) {
        super(Arrays.copyOfRange(certificate, 0, 25));
        this.certificate = certificate;
    }

    @Override
    public byte[] computeBytes() {
        return certificate;
    }
}
