package gms.availability;

import java.util.Arrays;

/** A known signing certificate with its place in the list of allowed ones; its first 25 bytes make the hash. */
public final class IndexedSignatureHash extends CachedSignatureHash {
    public final byte[] certificate;
    public final int index;

    public IndexedSignatureHash(byte[] certificate, int index) {
        super(Arrays.copyOfRange(certificate, 0, 25));
        this.certificate = certificate;
        this.index = index;
    }

    @Override
    public byte[] computeBytes() {
        return certificate;
    }
}
