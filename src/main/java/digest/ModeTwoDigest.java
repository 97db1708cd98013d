package digest;

import org.bouncycastle.crypto.digests.SHA1Digest;

/** Digest mode 2 of SecurityUtils.encryptWithMode: SHA-1, 20 bytes. */
public class ModeTwoDigest extends Digest {
    public ModeTwoDigest() {
        super(new SHA1Digest());
    }
}
