/*
 * Provides authenticated encryption with an AES-sized key through a per-thread Cipher. Output is a
 * random 12-byte IV followed by the cipher output, which carries a 16-byte tag. encrypt and
 * decrypt both build their parameters through createSpec and re-initialise the thread's Cipher.
 * Both feed associated data only when it is non-empty, then finish with one doFinal call.
 */
package crypto.aead;

import com.google.crypto.tink.subtle.EngineFactory;
import com.google.crypto.tink.subtle.Random;
import com.google.crypto.tink.subtle.Validators;

import strings.StringTable;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.google.crypto.tink.subtle.SubtleUtil;

import com.google.crypto.tink.Aead;

public final class AesGcmAead
        implements Aead {
    /**
     * One Cipher per thread, named from the string table; a creation failure becomes
     * IllegalStateException.
     */
    public static final ThreadLocal<Cipher> gcmCipher = new ThreadLocal<Cipher>() {
        @Override
        public final Cipher initialValue() {
            try {
                return (Cipher) EngineFactory.CIPHER.getInstance(StringTable.get(6769));
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
    };
    public final SecretKeySpec keySpec;

    // Old Android releases (SDK 19 and below) only accept an IvParameterSpec for GCM.
    public static AlgorithmParameterSpec createSpec(byte[] iv, int length) {
        // The SDK level is read by reflection. If that fails, sdkInt stays -1, which counts as an
        // old release and selects IvParameterSpec. Elsewhere a GCMParameterSpec with a 128-bit tag
        // over iv[0, length) is used.
        if (SubtleUtil.isAndroid()) {
            int sdkInt = -1;
            try {
                sdkInt = Class.forName(StringTable.get(257)).getDeclaredField(StringTable.get(258)).getInt(null);
            } catch (ClassNotFoundException ignored) {
            } catch (NoSuchFieldException ignored) {
            } catch (IllegalAccessException ignored) {
            }
            if (sdkInt <= 19) {
                return new IvParameterSpec(iv, 0, length);
            }
        }
        return new GCMParameterSpec(128, iv, 0, length);
    }

    public AesGcmAead(byte[] key) throws InvalidAlgorithmParameterException {
        Validators.validateAesKeySize(key.length);
        this.keySpec = new SecretKeySpec(key, StringTable.get(256));
    }


    @Override
    public final byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
        // 2147483619 is Integer.MAX_VALUE minus 28 (12 IV bytes plus 16 tag bytes), so the output
        // size cannot overflow.
        if (plaintext.length > 2147483619) {
            String msg = StringTable.get(260);
            throw new GeneralSecurityException(msg);
        }
        byte[] ciphertext = new byte[plaintext.length + 12 + 16];
        byte[] iv = Random.randBytes(12);
        System.arraycopy(iv, 0, ciphertext, 0, 12);
        AlgorithmParameterSpec spec = createSpec(iv, iv.length);
        ThreadLocal<Cipher> cipherHolder = gcmCipher;
        cipherHolder.get().init(1, this.keySpec, spec);
        // Null and empty associated data behave the same: nothing is fed to the cipher.
        if (associatedData != null && associatedData.length != 0) {
            cipherHolder.get().updateAAD(associatedData);
        }
        int written = cipherHolder.get().doFinal(plaintext, 0, plaintext.length, ciphertext, 12);
        // doFinal is expected to write the ciphertext plus 16 tag bytes; on a mismatch the message
        // reports 16 against the number of extra bytes actually written.
        if (written != plaintext.length + 16) {
            Object[] args = new Object[2];
            written -= plaintext.length;
            int expected = 16;
            args[0] = expected;
            args[1] = written;
            String message = String.format(StringTable.get(259), args);
            throw new GeneralSecurityException(message);
        }
        return ciphertext;
    }

    @Override
    public final byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
        // 28 is the 12-byte IV plus the 16-byte tag, so the shortest accepted input decrypts to an
        // empty plaintext.
        if (ciphertext.length < 28) {
            throw new GeneralSecurityException(StringTable.get(261));
        }
        // The IV is taken from the first 12 bytes; doFinal checks the tag over the rest and throws
        // if it does not match.
        AlgorithmParameterSpec spec = createSpec(ciphertext, 12);
        ThreadLocal<Cipher> cipherHolder = gcmCipher;
        cipherHolder.get().init(2, this.keySpec, spec);
        if (associatedData != null && associatedData.length != 0) {
            cipherHolder.get().updateAAD(associatedData);
        }
        return cipherHolder.get().doFinal(ciphertext, 12, ciphertext.length - 12);
    }


}
