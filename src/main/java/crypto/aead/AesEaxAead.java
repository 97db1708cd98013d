/*
 * Provides authenticated encryption in EAX form: a random nonce, a CTR pass over the plaintext,
 * and three tagged OMAC values combined into a 16-byte tag. Two per-thread Ciphers are used: a
 * single-block one for OMAC and subkey derivation, and a CTR one for the data. Both are
 * re-initialised inside each call. The constructor derives subkey1 and subkey2 once, and omac
 * reads them on every call. Output is the nonce (tagSize bytes), then the ciphertext, then the
 * 16-byte tag.
 */
package crypto.aead;

import com.google.crypto.tink.subtle.EngineFactory;
import com.google.crypto.tink.subtle.Random;
import com.google.crypto.tink.subtle.Validators;

import strings.StringTable;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.util.Arrays;

import javax.crypto.AEADBadTagException;
import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.google.crypto.tink.Aead;

public final class AesEaxAead
        implements Aead {
    public static final ThreadLocal<Cipher> ecbCipher = new ThreadLocal<Cipher>() {
        @Override
        public final Cipher initialValue() {
            try {
                return (Cipher) EngineFactory.CIPHER.getInstance(StringTable.get(2181));
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
    };
    public static final ThreadLocal<Cipher> ctrCipher = new ThreadLocal<Cipher>() {
        @Override
        public final Cipher initialValue() {
            try {
                return (Cipher) EngineFactory.CIPHER.getInstance(StringTable.get(2104));
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
    };
    public final int tagSize;
    public final SecretKeySpec keySpec;
    public final byte[] subkey1;
    public final byte[] subkey2;

    /**
     * Shifts the 16-byte block left by one bit, carrying each byte's top bit into the byte before
     * it. If the top bit of block[0] was set, 135 is xored into the last byte. The constructor
     * applies this to the encrypted zero block to get subkey1, and again to subkey1 to get
     * subkey2.
     */
    public static byte[] doubleBlock(byte[] block) {
        byte[] result = new byte[16];

        for (int i = 0; i < 15; i++) {
            result[i] = (byte) ((block[i] << 1 ^ (block[i + 1] & 0xFF) >>> 7) & 0xFF);
        }
        result[15] = (byte) ((block[15] << 1 ^ ((block[0] & 0x80) != 0 ? 135 : 0)) & 0xFF);
        return result;
    }

    public AesEaxAead(byte[] key, int tagSize) throws InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        // Only 12 or 16 are accepted; the value sets the nonce length, while the appended tag is
        // always 16 bytes.
        if (tagSize != 12 && tagSize != 16) {
            throw new IllegalArgumentException(StringTable.get(329));
        }
        this.tagSize = tagSize;

        Validators.validateAesKeySize(key.length);
        this.keySpec = new SecretKeySpec(key, StringTable.get(330));

        Cipher cipher = ecbCipher.get();
        cipher.init(1, this.keySpec);
        byte[] nullBlock = new byte[16];
        this.subkey1 = doubleBlock(cipher.doFinal(nullBlock));
        this.subkey2 = doubleBlock(this.subkey1);
    }

    @Override
    public final byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
        // Bounds the plaintext so the nonce, the ciphertext and the 16-byte tag fit in one
        // int-sized array.
        if (plaintext.length > Integer.MAX_VALUE - this.tagSize - 16) {
            throw new GeneralSecurityException(StringTable.get(331));
        }
        byte[] ciphertext = new byte[this.tagSize + plaintext.length + 16];

        byte[] nonce = Random.randBytes(this.tagSize);
        System.arraycopy(nonce, 0, ciphertext, 0, this.tagSize);

        Cipher cipher = ecbCipher.get();
        cipher.init(1, this.keySpec);
        // Header tags 0, 1 and 2 keep the nonce, associated-data and ciphertext MACs distinct. The
        // nonce MAC also serves as the CTR initial block. Null associated data is treated as
        // empty.
        byte[] nCipher = omac(cipher, 0, nonce, 0, nonce.length);
        byte[] aad = (associatedData == null) ? new byte[0] : associatedData;
        byte[] adCipher = omac(cipher, 1, aad, 0, aad.length);

        Cipher ctr = ctrCipher.get();
        ctr.init(1, this.keySpec, new IvParameterSpec(nCipher));
        ctr.doFinal(plaintext, 0, plaintext.length, ciphertext, this.tagSize);

        // Must run after the CTR pass, since it authenticates the ciphertext just written into the
        // output array.
        byte[] cCipher = omac(cipher, 2, ciphertext, this.tagSize, plaintext.length);

        int xorOffset = this.tagSize + plaintext.length;
        for (int j = 0; j < 16; j++) {
            ciphertext[xorOffset + j] = (byte) (nCipher[j] ^ adCipher[j] ^ cCipher[j]);
        }
        return ciphertext;
    }

    @Override
    public final byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
        // Input shorter than the nonce plus the 16-byte tag is rejected; input of exactly that
        // length yields an empty plaintext.
        int cipheredLength = ciphertext.length - 16 - this.tagSize;
        if (cipheredLength < 0) {
            throw new GeneralSecurityException(StringTable.get(333));
        }
        Cipher cipher = ecbCipher.get();
        cipher.init(1, this.keySpec);
        byte[] nCipher = omac(cipher, 0, ciphertext, 0, this.tagSize);
        byte[] aad = (associatedData == null) ? new byte[0] : associatedData;
        byte[] adCipher = omac(cipher, 1, aad, 0, aad.length);
        byte[] cCipher = omac(cipher, 2, ciphertext, this.tagSize, cipheredLength);

        int xorOffset = ciphertext.length - 16;
        // Differences from all 16 bytes are ORed together, so every byte is examined before a
        // single zero test decides.
        byte tag = 0;
        for (int j = 0; j < 16; j++) {
            tag = (byte) (tag | ciphertext[xorOffset + j] ^ nCipher[j] ^ adCipher[j] ^ cCipher[j]);
        }
        if (tag != 0) {
            throw new AEADBadTagException(StringTable.get(332));
        }
        Cipher ctr = ctrCipher.get();
        // The tag is checked before any decryption. CTR runs in encrypt mode (1) because its
        // keystream xor is its own inverse.
        ctr.init(1, this.keySpec, new IvParameterSpec(nCipher));
        return ctr.doFinal(ciphertext, this.tagSize, cipheredLength);
    }

    /**
     * Result length follows x, so y must be at least as long.
     */
    public static byte[] xorBlocks(byte[] x, byte[] y) {
        int size = x.length;

        byte[] result = new byte[size];
        for (int i = 0; i < size; i++) {
            result[i] = (byte) (x[i] ^ y[i]);
        }
        return result;
    }

    /**
     * Computes the OMAC of data[offset, offset+length) prefixed by a 16-byte block holding tag in
     * its last byte; cipher must already be initialised for single-block encryption with this key.
     * Blocks are chained CBC-style, with all but the last handled in the loop. For length 20 the
     * loop runs once and leaves a 4-byte last block that gets padded. For 16 or 32 the last block
     * is full and takes subkey1.
     */
    public final byte[] omac(Cipher cipher, int tag, byte[] data, int offset, int length) throws BadPaddingException, IllegalBlockSizeException {
        byte[] prepended = new byte[16];
        prepended[15] = (byte) tag;
        // Empty data leaves only the full header block, which is masked with subkey1.
        if (length == 0) {
            return cipher.doFinal(xorBlocks(prepended, this.subkey1));
        }
        byte[] xorResult = cipher.doFinal(prepended);

        int position;
        for (position = 0; length - position > 16; position += 16) {
            for (int j = 0; j < 16; j++) {
                xorResult[j] = (byte) (xorResult[j] ^ data[offset + position + j]);
            }
            xorResult = cipher.doFinal(xorResult);
        }
        byte[] lastBlock = Arrays.copyOfRange(data, offset + position, offset + length);
        byte[] xorBlock;
        if (lastBlock.length == 16) {
            xorBlock = xorBlocks(lastBlock, this.subkey1);
        } else {
            // Pad the partial last block: xor into the second subkey and mark its end with 0x80.
            xorBlock = Arrays.copyOf(this.subkey2, 16);
            for (int j = 0; j < lastBlock.length; j++) {
                xorBlock[j] = (byte) (xorBlock[j] ^ lastBlock[j]);
            }
            xorBlock[lastBlock.length] = (byte) (xorBlock[lastBlock.length] ^ 0x80);
        }
        return cipher.doFinal(xorBlocks(xorResult, xorBlock));
    }
}
