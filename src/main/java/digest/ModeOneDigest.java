package digest;

import org.bouncycastle.crypto.digests.MD5Digest;

/** Digest mode 1 of SecurityUtils.encryptWithMode: MD5, 16 bytes. */
public class ModeOneDigest extends Digest {
    public ModeOneDigest() {
        super(new MD5Digest());
    }
}
