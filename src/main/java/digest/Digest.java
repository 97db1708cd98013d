package digest;

import cryptoutil.MessageHash;

/**
 * A message digest fed whole arrays from offset 0. doFinal writes the hash to the start of out
 * and leaves the digest ready for a new message.
 */
public class Digest implements MessageHash {
    public final org.bouncycastle.crypto.Digest engine;

    public Digest(org.bouncycastle.crypto.Digest engine) {
        this.engine = engine;
    }

    @Override
    public int getDigestSize() {
        return engine.getDigestSize();
    }

    @Override
    public void update(byte[] in, int len) {
        engine.update(in, 0, len);
    }

    @Override
    public void updateByte(byte b) {
        engine.update(b);
    }

    @Override
    public int doFinal(byte[] out) {
        return engine.doFinal(out, 0);
    }
}
