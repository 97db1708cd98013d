/*
 * Computes a 32-byte hash on top of Bouncy Castle's GeneralDigest, which buffers input and hands
 * each complete 4-byte word to processWord. Words gather big-endian in X, and at sixteen words
 * compress expands them into W1 and W2, runs 64 rounds over copies of the chaining value v and
 * XORs the result back into v. On doFinal the base class pads the message, processLength stores
 * the bit count in the last two words, and the final block is compressed before v is written out
 * and reset.
 */
package crypto;

import org.bouncycastle.crypto.CryptoServiceProperties;
import org.bouncycastle.crypto.digests.GeneralDigest;
import org.bouncycastle.util.Memoable;
import org.bouncycastle.util.Pack;

public final class BlockDigest extends GeneralDigest {

    /**
     * Per-round constants, each pre-rotated left by its round index mod 32 so the rounds can add
     * them directly.
     */
    public static final int[] ROUND_CONSTANTS;

    static {
        // Compute round constants
        ROUND_CONSTANTS = new int[64];

        for (int i = 0; i < 16; ++i) {
            // At i = 0 the >>> 32 is masked to >>> 0 by Java, so the OR returns the constant
            // itself, a zero rotation; the same holds at i = 32 in the next loop.
            ROUND_CONSTANTS[i] = 2043430169 << i | 2043430169 >>> (32 - i);
        }
        for (int i = 16; i < 64; ++i) {
            int rot = i % 32;
            ROUND_CONSTANTS[i] = 2055708042 << rot | 2055708042 >>> (32 - rot);
        }
    }

    public int[] v = new int[8];
    public int[] X = new int[16];
    public int xOff;

    /**
     * Scratch space for the expanded block, fully rewritten by each compress, which is why
     * copyState does not copy it.
     */
    public int[] W1 = new int[68];
    public int[] W2 = new int[64];

    public BlockDigest() {
        reset();
    }

    public BlockDigest(BlockDigest other) {
        super(other);
        copyState(other);
    }

    public final void copyState(BlockDigest other) {
        System.arraycopy(other.v, 0, v, 0, v.length);
        System.arraycopy(other.X, 0, X, 0, X.length);
        xOff = other.xOff;
    }

    @Override
    public final String getAlgorithmName() {
        return getClass().getSimpleName();
    }

    @Override
    public final Memoable copy() {
        return new BlockDigest(this);
    }

    @Override
    public final void reset(Memoable other) {
        // Throws ClassCastException for any other Memoable; copyIn restores the base class's
        // buffered bytes and byte count before the hash state is copied.
        BlockDigest digest = (BlockDigest) other;
        copyIn(digest);
        copyState(digest);
    }

    /**
     * No service constraints are checked for this digest.
     */
    @Override
    protected final CryptoServiceProperties cryptoServiceProperties() {
        return null;
    }

    @Override
    public final int getDigestSize() {
        return getDigestLength();
    }

    @Override
    protected final void processBlock() {
        compress();
    }

    @Override
    protected final void processLength(long bitLength) {
        appendBitLength(bitLength);
    }

    @Override
    protected final void processWord(byte[] in, int inOff) {
        absorbWord(in, inOff);
    }

    public final int getDigestLength() {
        return 32;
    }

    @Override
    public final int doFinal(byte[] dst, int dstOff) {
        // dst needs 32 bytes from dstOff; afterwards the instance is reset and ready for a new
        // message.
        finish();
        Pack.intToBigEndian(v[0], dst, dstOff);
        Pack.intToBigEndian(v[1], dst, dstOff + 4);
        Pack.intToBigEndian(v[2], dst, dstOff + 8);
        Pack.intToBigEndian(v[3], dst, dstOff + 12);
        Pack.intToBigEndian(v[4], dst, dstOff + 16);
        Pack.intToBigEndian(v[5], dst, dstOff + 20);
        Pack.intToBigEndian(v[6], dst, dstOff + 24);
        Pack.intToBigEndian(v[7], dst, dstOff + 28);
        reset();
        return 32;
    }

    public final void compress() {

        // Convert 16 32-bit input words into 68-word W1

        for (int i = 0; i != 16; ++i) {
            W1[i] = X[i];
        }
        for (int i = 16; i < 68; i++) {
            // Uses only earlier entries: y = rotl(W1[i-3],15) ^ W1[i-9] ^ W1[i-16], then y ^
            // rotl(y,15) ^ rotl(y,23), XORed with rotl(W1[i-13],7) and W1[i-6].
            int rearr = W1[i - 3];
            int x = rearr << 15 | rearr >>> (32 - 15);
            int y = x ^ W1[i - 9] ^ W1[i - 16];
            int m = (y) ^ ((y << 15) | (y >>> (32 - 15))) ^ ((y << 23) | (y >>> (32 - 23)));
            rearr = W1[i - 13];
            W1[i] = m ^ (rearr << 7 | rearr >>> (32 - 7)) ^ W1[i - 6];
        }

        // Produce 64-word W2 from W1
        for (int i = 0; i != 64; i++) {
            // W2[63] reads W1[67], which is why W1 holds 68 words for 64 rounds.
            W2[i] = W1[i] ^ W1[i + 4];
        }

        int a = v[0];
        int b = v[1];
        int c = v[2];
        int d = v[3];
        int e = v[4];
        int f = v[5];
        int g = v[6];
        int h = v[7];

        // Do 64 rounds
        for (int j = 0; j != 16; ++j) {
            int sS1 = a << 12 | a >>> (32 - 12);
            sS1 = sS1 + e + ROUND_CONSTANTS[j];
            sS1 = sS1 << 7 | sS1 >>> (32 - 7);
            int sS2 = sS1 ^ (a << 12 | a >>> (32 - 12));
            int tT1 = (a ^ b ^ c) + d + sS2 + W2[j];
            int tT2 = (e ^ f ^ g) + h + sS1 + W1[j];
            d = c;
            c = b << 9 | b >>> (32 - 9);
            b = a;
            a = tT1;
            h = g;
            g = f << 19 | f >>> (32 - 19);
            f = e;
            e = (tT2) ^ ((tT2 << 9) | (tT2 >>> (32 - 9))) ^ ((tT2 << 17) | (tT2 >>> (32 - 17)));
        }

        for (int i = 16; i < 64; i++) {
            int sS1 = a << 12 | a >>> (32 - 12);
            sS1 = sS1 + e + ROUND_CONSTANTS[i];
            sS1 = sS1 << 7 | sS1 >>> (32 - 7);
            int sS2 = sS1 ^ (a << 12 | a >>> (32 - 12));
            // Rounds 16 to 63 switch to the bitwise majority of a, b and c, and take f bits where
            // e has 1 bits and g bits where it has 0.
            int tT1 = ((a & b) | (a & c) | (b & c)) + d + sS2 + W2[i];
            int tT2 = ((e & f) | (~e & g)) + h + sS1 + W1[i];
            d = c;
            c = b << 9 | b >>> (32 - 9);
            b = a;
            a = tT1;
            h = g;
            g = f << 19 | f >>> (32 - 19);
            f = e;
            e = (tT2) ^ ((tT2 << 9) | (tT2 >>> (32 - 9))) ^ ((tT2 << 17) | (tT2 >>> (32 - 17)));
        }

        v[0] ^= a;
        v[1] ^= b;
        v[2] ^= c;
        v[3] ^= d;
        v[4] ^= e;
        v[5] ^= f;
        v[6] ^= g;
        v[7] ^= h;
        // The block is consumed, so the next absorbed word lands at X[0].
        xOff = 0;
    }

    public final void appendBitLength(long bitLength) {
        // The length needs X[14] and X[15]. At xOff 15 there is no room, so X[15] is zeroed and
        // that block compressed, then a fresh block is zero-filled up to 14. The last block is
        // compressed afterwards by processBlock, not here.
        if (xOff > 14) {
            X[xOff++] = 0;
            compress();
        }
        while (xOff != 14) {
            X[xOff++] = 0;
        }
        X[xOff++] = (int) (bitLength >>> 32);
        X[xOff++] = (int) (bitLength);
    }

    public final void absorbWord(byte[] in, int inOff) {
        // Big-endian packing, e.g. bytes 0x01 0x02 0x03 0x04 give 0x01020304; & 0xff stops
        // negative bytes from sign-extending.
        int n = (in[inOff] & 0xff) << 24;
        n |= (in[++inOff] & 0xff) << 16;
        n |= (in[++inOff] & 0xff) << 8;
        n |= (in[++inOff] & 0xff);
        X[xOff] = n;
        if (++xOff >= 16) {
            compress();
        }
    }

    @Override
    public final void reset() {
        super.reset();
        // Fixed starting chaining value; super.reset clears the base class's buffer and byte
        // count.
        v[0] = 1937774191;
        v[1] = 1226093241;
        v[2] = 388252375;
        v[3] = -628488704;
        v[4] = -1452330820;
        v[5] = 372324522;
        v[6] = -477237683;
        v[7] = -1325724082;
        xOff = 0;
    }

}
