package digest;

import org.bouncycastle.crypto.digests.SM3Digest;

/** Digest mode 4 of SecurityUtils.encryptWithMode: SM3, 32 bytes. */
public final class ModeFourDigest extends Digest {
    public ModeFourDigest() {
        super(new SM3Digest());
    }
}
