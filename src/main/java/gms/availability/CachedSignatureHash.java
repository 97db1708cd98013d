package gms.availability;

import java.lang.ref.WeakReference;

/**
 * Keeps the bytes from {@link #computeBytes} behind a weak reference and recomputes them once collected.
 */
public abstract class CachedSignatureHash extends SignatureHash {
    public static final WeakReference EMPTY_REFERENCE = new WeakReference<>(null);
    public WeakReference cachedBytes = EMPTY_REFERENCE;

    public CachedSignatureHash(byte[] bArr) {
        super(bArr);
    }

    public abstract byte[] computeBytes();

    @Override
    public final byte[] getBytes() {
        synchronized (this) {
            byte[] bArr = (byte[]) this.cachedBytes.get();
            if (bArr == null) {
                bArr = computeBytes();
                this.cachedBytes = new WeakReference<>(bArr);
            }
            return bArr;
        }
    }
}
