package secure.storage;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.cyvevex.digipass.sdk.utils.securestorage.SecureStorageSDKException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;

import crypto.CryptoResult;
import crypto.RandomSource;
import security.SecurityUtils;
import strings.StringTable;

/**
 * Key material of the secure store: the device seeds, the password-derived file key (bound to a
 * keystore key when there is one), the file MAC and the keystore keys themselves. Keystore
 * failures raise the store's keystore codes: -4319 keystore, -4322 I/O, -4320 certificate, -4321
 * algorithm, -4317 unrecoverable key.
 */
public final class KeystoreCipher {

    public static final KeystoreCipher INSTANCE = new KeystoreCipher();

    /**
     * Prefix of the keystore alias of the signing key.
     */
    public static final String secondaryAlgorithm = KeystoreCipher.class.getName();

    private KeystoreCipher() {
    }

    /**
     * Device seed of the older store layouts, a new array on each call (callers wipe it).
     */
    public byte[] getPrimarySeed() {
        return (Build.HARDWARE + Build.BOARD + Build.BRAND).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Device seed that salts the file key, a new array on each call. It must give the same bytes
     * on every start, or the store written before cannot be opened.
     */
    public static byte[] getSecondarySeed() {
        return (Build.MANUFACTURER + Build.MODEL + Build.DEVICE).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The salt of the file key: the device seed.
     */
    public static byte[] createSalt() {
        return getSecondarySeed();
    }

    public static byte[] randomBytes(int length) {
        byte[] bytes = new byte[length];
        RandomSource.RANDOM.nextBytes(bytes);
        return bytes;
    }

    /**
     * MAC of data under key, as 64 hex characters.
     */
    public static String encryptWithSeed(byte[] data, byte[] key) {
        CryptoResult mac = SecurityUtils.encryptWithKeyAndIv((byte) 3, data, key);
        if (mac.code != 0) {
            SecureStorageSDKException.a(mac.code);
        }
        return SecurityUtils.bytesToHex(mac.data);
    }

    public static String decryptWithSeed(byte[] data, byte[] key) {
        return encryptWithSeed(data, key);
    }

    public static String decryptText(byte[] data, byte[] key) {
        return encryptWithSeed(data, key);
    }

    public static boolean deriveKey(String secret, int iterations, byte[] seed, boolean keyAvailable, byte[] out,
                                    String alias, String label) {
        return deriveAndVerifyKey(secret, iterations, seed, keyAvailable, out, alias, label);
    }

    /**
     * Fills out with the key derived from secret and seed in iterations rounds. With keyAvailable
     * the derived key is bound to the device key under alias (a MAC under it). Returns true when
     * that device key is gone or no longer usable, so the caller recreates it and derives again.
     */
    public static boolean deriveAndVerifyKey(String secret, int iterations, byte[] seed, boolean keyAvailable,
                                             byte[] out, String alias, String label) {
        CryptoResult derived = SecurityUtils.deriveKeyPbkdf(secret.getBytes(StandardCharsets.UTF_8), seed, iterations, out.length);
        if (derived.code != 0) {
            SecureStorageSDKException.a(derived.code);
        }
        byte[] key = derived.data;
        try {
            if (!keyAvailable) {
                System.arraycopy(key, 0, out, 0, out.length);
                return false;
            }
            SecretKey deviceKey = loadSecretKey(alias);
            if (deviceKey == null) {
                return true;
            }
            Mac mac = Mac.getInstance(deviceKey.getAlgorithm());
            mac.init(deviceKey);
            byte[] bound = mac.doFinal(key);
            System.arraycopy(bound, 0, out, 0, out.length);
            SecurityUtils.wipe(bound);
            return false;
        } catch (InvalidKeyException e) {
            return true;
        } catch (NoSuchAlgorithmException e) {
            throw rethrow(new SecureStorageSDKException(-4321, e));
        } finally {
            SecurityUtils.wipe(key);
        }
    }

    /**
     * The device key under alias, or null when there is none.
     */
    public static SecretKey loadSecretKey(String alias) {
        try {
            Key key = loadKeyStore().getKey(alias, null);
            return key instanceof SecretKey ? (SecretKey) key : null;
        } catch (KeyStoreException e) {
            throw rethrow(new SecureStorageSDKException(-4319, e));
        } catch (NoSuchAlgorithmException e) {
            throw rethrow(new SecureStorageSDKException(-4321, e));
        } catch (UnrecoverableKeyException e) {
            throw rethrow(new SecureStorageSDKException(-4317, e));
        }
    }

    /**
     * Creates the device key under alias, a MAC key of the same kind as the device binding's.
     */
    public static void createKeystoreKey(String alias) {
        try {
            KeyGenerator generator = KeyGenerator.getInstance(StringTable.get(134), StorageConstants.TERTIARY_VALUE);
            generator.init(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_SIGN).build());
            generator.generateKey();
        } catch (NoSuchAlgorithmException e) {
            throw rethrow(new SecureStorageSDKException(-4321, e));
        } catch (GeneralSecurityException e) {
            throw rethrow(new SecureStorageSDKException(-4319, e));
        }
    }

    public static void deleteKeystoreKey(String alias) {
        try {
            loadKeyStore().deleteEntry(alias);
        } catch (KeyStoreException e) {
            throw rethrow(new SecureStorageSDKException(-4319, e));
        }
    }

    private static KeyStore loadKeyStore() throws KeyStoreException {
        KeyStore keyStore = KeyStore.getInstance(StorageConstants.TERTIARY_VALUE);
        try {
            keyStore.load(null);
        } catch (IOException e) {
            throw rethrow(new SecureStorageSDKException(-4322, e));
        } catch (CertificateException e) {
            throw rethrow(new SecureStorageSDKException(-4320, e));
        } catch (NoSuchAlgorithmException e) {
            throw rethrow(new SecureStorageSDKException(-4321, e));
        }
        return keyStore;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
