package digest;

import org.bouncycastle.crypto.digests.SHA256Digest;

/** Digest mode 3 of SecurityUtils.encryptWithMode: SHA-256, 32 bytes. */
public class ModeThreeDigest extends Digest {
    public ModeThreeDigest() {
        super(new SHA256Digest());
    }
}
