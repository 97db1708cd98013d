/*
 * Wraps a full certificate: the hash covers its first 25 bytes, zero-padded if shorter, while
 * getBytes returns the whole array.
 */
package gms.availability;

import java.util.Arrays;

public final class SignatureHash2 extends SignatureHash {
    public final byte[] signatureBytes;

    public SignatureHash2(byte[] bArr) {
        super(Arrays.copyOfRange(bArr, 0, 25));
        this.signatureBytes = bArr;
    }

    @Override
    public final byte[] getBytes() {
        return this.signatureBytes;
    }
}
