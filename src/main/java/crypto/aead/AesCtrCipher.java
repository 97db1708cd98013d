/*
 * Encrypts and decrypts byte arrays with a key that must pass the AES key-size check, using one
 * Cipher kept per thread. Each ciphertext starts with a fresh random IV. encrypt and decrypt both
 * use the layout IV followed by transformed bytes and pass the work to ctrTransform. ctrTransform
 * re-initialises the thread's Cipher on every call, so one instance can serve many threads while
 * each thread reuses a single Cipher object.
 */
package crypto.aead;

import com.google.crypto.tink.subtle.EngineFactory;
import com.google.crypto.tink.subtle.Random;
import com.google.crypto.tink.subtle.Validators;
import com.google.crypto.tink.subtle.IndCpaCipher;

import strings.StringTable;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCtrCipher
        implements IndCpaCipher {
    /**
     * Each thread gets its own Cipher, created lazily from the transformation name in the string
     * table; a lookup failure surfaces as IllegalStateException from get().
     */
    public static final ThreadLocal<Cipher> cipherHolder = new ThreadLocal<Cipher>() {
        @Override
        public final Cipher initialValue() {
            try {
                return (Cipher) EngineFactory.CIPHER.getInstance(StringTable.get(9700));
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
    };
    public final SecretKeySpec keySpec;
    public final int blockSize;
    public final int ivSize;

    public AesCtrCipher(byte[] key, int ivSize) throws GeneralSecurityException {
        Validators.validateAesKeySize(key.length);

        this.keySpec = new SecretKeySpec(key, StringTable.get(306));

        this.blockSize = ((Cipher) cipherHolder.get()).getBlockSize();
        // The IV must be at least 12 bytes and no longer than one cipher block; with a 16-byte
        // block, sizes 12 through 16 pass.
        if (ivSize < 12 || ivSize > this.blockSize) {
            throw new GeneralSecurityException(StringTable.get(307));
        }
        this.ivSize = ivSize;
    }

    @Override
    public final byte[] encrypt(byte[] plaintext) throws GeneralSecurityException {
        // Keeps plaintext.length + ivSize within int range before the output array is sized.
        if (plaintext.length > Integer.MAX_VALUE - this.ivSize) {
            throw new GeneralSecurityException(new StringBuilder(StringTable.get(308))
                    .append(Integer.MAX_VALUE - this.ivSize).toString());
        }
        byte[] ciphertext = new byte[plaintext.length + this.ivSize];
        byte[] iv = Random.randBytes(this.ivSize);
        System.arraycopy(iv, 0, ciphertext, 0, this.ivSize);

        ctrTransform(plaintext, 0, plaintext.length, ciphertext, this.ivSize, iv, true);

        return ciphertext;
    }

    @Override
    public final byte[] decrypt(byte[] ciphertext) throws GeneralSecurityException {
        // A ciphertext of exactly ivSize bytes passes and decrypts to an empty array.
        if (ciphertext.length < this.ivSize) {
            throw new GeneralSecurityException(StringTable.get(309));
        }
        byte[] iv = new byte[this.ivSize];
        System.arraycopy(ciphertext, 0, iv, 0, this.ivSize);

        byte[] plaintext = new byte[ciphertext.length - this.ivSize];

        ctrTransform(ciphertext, this.ivSize, ciphertext.length - this.ivSize, plaintext, 0, iv, false);

        return plaintext;
    }

    public final void ctrTransform(byte[] in, int inOff, int inLen, byte[] out, int outOff, byte[] iv, boolean encrypt) throws GeneralSecurityException {
        Cipher cipher = cipherHolder.get();
        // The IV is zero-padded to a full block: with ivSize 12 and a 16-byte block, the last 4
        // bytes of the initial block start at zero.
        byte[] paddedIv = new byte[this.blockSize];
        System.arraycopy(iv, 0, paddedIv, 0, this.ivSize);
        IvParameterSpec ivSpec = new IvParameterSpec(paddedIv);
        // Mode 1 is Cipher.ENCRYPT_MODE and 2 is Cipher.DECRYPT_MODE.
        if (encrypt) {
            cipher.init(1, this.keySpec, ivSpec);
        } else {
            cipher.init(2, this.keySpec, ivSpec);
        }
        // Output must be exactly as long as the input; any other count is reported as an error.
        if (cipher.doFinal(in, inOff, inLen, out, outOff) != inLen) {
            throw new GeneralSecurityException(StringTable.get(310));
        }
    }
}
