/*
 * Holds three kinds of state in the same three untyped fields, and the constructor decides which.
 * Built from a name string, nodes form a singly linked list of named byte arrays that can be
 * counted, sized and written out with name indices from a StringWriter2. Built from a
 * KeyguardManager, a DeviceBindingImpl and a SecureStore, it manages a keystore key that needs
 * user authentication. The key's alias is a stored base name plus a stored counter, and the object
 * builds encrypt and decrypt ciphers and keeps the IV in the store. Built from layout views, it
 * only holds them.
 */
package app.biometric.ui;

import contentbinding.ContentMainBinding;

import android.app.KeyguardManager;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Log;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.adobe.marketing.mobile.MobileCore;
import com.soltavia.apac.dpb.analytics.AnalyticsEventName;
import com.soltavia.apac.dpb.repository.KeyChangedException;
import com.soltavia.apac.dpb.repository.PixelBugException;

import strings.StringTable;

import securestorage.SecureStorage;
import security.binding.DeviceBindingImpl;
import app.bridge.SecureStore;

import binary.BufferWriter;
import binary.ByteReader;
import binary.StringWriter2;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Map;
import java.util.Objects;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public final class BiometricKeyNode {

    /**
     * Holds the entry name for list nodes, the KeyguardManager for the key manager, or the root
     * layout; each method casts it to the type its role expects.
     */
    public final Object key;
    /**
     * Holds the byte payload for list nodes, the DeviceBindingImpl that supplies cipher, keystore
     * and key generator, or a progress layout. It is not final because copyRange fills it after
     * construction.
     */
    public Object value;
    /**
     * Holds the next list node (null ends the list), the SecureStore with the alias, counter and
     * IV entries, or a content binding. The list walkers cast it to BiometricKeyNode, so they only
     * work on list-built nodes.
     */
    public Object next;

    public BiometricKeyNode(KeyguardManager keyguardManager, DeviceBindingImpl _deviceBinding, SecureStore _prefs) {
        this.key = keyguardManager;
        this.value = _deviceBinding;
        this.next = _prefs;
        // Writes under the same table key that getKeyAlias reads as its base alias, so the base is
        // in place before any key is loaded or created.
        _prefs.writeString(
                StringTable.lookup(9143),
                StringTable.lookup(9144),
                (SharedPreferences) _prefs.prefsOrSubkey);
    }

    /**
     * Leaves value and next null, which gives copyRange a detached node to fill.
     */
    public BiometricKeyNode(String _key) {
        this.key = _key;
    }

    public BiometricKeyNode(CoordinatorLayout root, ContentMainBinding contentRoot, CoordinatorLayout progressLayout) {
        this.key = root;
        this.next = contentRoot;
        this.value = progressLayout;
    }

    /**
     * Counts nodes from this one by following next, so a three-node chain gives 3.
     */
    public final int size() {
        int result = 0;
        for (BiometricKeyNode node = this; node != null; node = (BiometricKeyNode) node.next) {
            result++;
        }
        return result;
    }

    /**
     * Returns the byte count writeTo emits: 6 per entry, matching its short name index and int
     * length, plus the payload. For example, payloads of 10 and 0 bytes give 16 + 6 = 22. Each
     * name is also added to info along the way.
     */
    public final int serializedSize(StringWriter2 info) {
        int result = 0;
        for (BiometricKeyNode node = this; node != null; node = (BiometricKeyNode) node.next) {
            info.addString((String) node.key);
            byte[] bytes = (byte[]) node.value;
            result += 6 + bytes.length;
        }
        return result;
    }

    /**
     * Writes each entry in list order as the name's index in info, the payload length, then the
     * payload. This layout must stay in step with serializedSize.
     */
    public final void writeTo(StringWriter2 info, BufferWriter w) {
        for (BiometricKeyNode node = this; node != null; node = (BiometricKeyNode) node.next) {
            byte[] prefix = (byte[]) node.value;
            int length = prefix.length;
            w.writeShort(info.addString((String) node.key));
            w.writeInt(length);
            w.writeBytes(prefix, 0, length);
        }
    }

    /**
     * Returns one detached node with this name and its own copy of length bytes from reader.data,
     * starting at offset; offset 4 and length 3 copy data[4..6]. An out-of-range span throws
     * IndexOutOfBoundsException.
     */
    public final BiometricKeyNode copyRange(ByteReader reader, int offset, int length) {
        BiometricKeyNode node = new BiometricKeyNode((String) this.key);
        node.value = new byte[length];
        System.arraycopy(reader.data, offset, (byte[]) node.value, 0, length);
        return node;
    }

    /**
     * Encrypts UTF-8 text with a cipher already in encrypt mode and returns Base64 ciphertext. The
     * first flag allows one retry: an IllegalBlockSizeException on the first call repeats the call
     * with the same cipher, and a second one becomes PixelBugException.
     */
    public final String encrypt(boolean first, String _plainText, Cipher _cipher) throws PixelBugException {
        try {
            byte[] bytes = _plainText.getBytes(StandardCharsets.UTF_8);
            SecureStorage.checkNotNullWithTrace(bytes, StringTable.lookup(9145));
            byte[] encryptedBytes = _cipher.doFinal(bytes);

            //store the initialization vector.
            byte[] iv = _cipher.getIV();
            // The IV goes under the entry createDecryptCipher0 reads back; without it the
            // ciphertext could not be decrypted.
            String ivEncodedBase64 = Base64.encodeToString(iv, Base64.DEFAULT);
            SecureStore.writeStringTo(
                    (SecureStore) this.next,
                    StringTable.lookup(9146),
                    ivEncodedBase64
            );
            // The empty-map success action is sent only after encryption succeeded and the IV was
            // stored.
            String encryptedStringId = AnalyticsEventName.BIOMETRIC_SUCCESS.getValue();
            Map data = kotlin.collections.MapsKt.emptyMap();
            SecureStorage.requireNotNull(encryptedStringId, StringTable.lookup(9147));
            MobileCore.trackAction(encryptedStringId, data);

            return Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
        } catch (IllegalBlockSizeException e) {
            if (!first) {
                throw new PixelBugException();
            }
            return encrypt(false, _plainText, _cipher);
        } catch (BadPaddingException e2) {
            throw new RuntimeException(StringTable.lookup(9148), e2);
        }
    }

    /**
     * KeyPermanentlyInvalidatedException and CertificateException are wrapped as RuntimeException.
     * CertificateException, like KeyChangedException from the key-rotation path, leaves unchecked.
     */
    public final Cipher createEncryptCipher(boolean first) {
        try {
            return createEncryptCipher0(first);
        } catch (InvalidKeyException e) {
            throw new RuntimeException(StringTable.lookup(9152), e);
        } catch (InvalidAlgorithmParameterException e) {
            throw new RuntimeException(StringTable.lookup(9152), e);
        } catch (CertificateException e) {
            throw rethrow(e);
        }
    }

    public final Cipher createDecryptCipher() {
        try {
            return createDecryptCipher0();
        } catch (InvalidKeyException e) {
            throw new RuntimeException(StringTable.lookup(9149), e);
        } catch (InvalidAlgorithmParameterException e) {
            throw new RuntimeException(StringTable.lookup(9149), e);
        } catch (CertificateException e) {
            throw rethrow(e);
        }
    }

    private Cipher createDecryptCipher0() throws InvalidKeyException, InvalidAlgorithmParameterException, CertificateException {
        try {
            Cipher result = ((DeviceBindingImpl) this.value).createCipher();

            //retrieve IV from encryption
            String encryptedIv = SecureStore.readStringFrom((SecureStore) this.next, StringTable.lookup(9146));
            byte[] iv = Base64.decode(encryptedIv, Base64.NO_WRAP);
            SecureStorage.checkNotNullWithTrace(iv, StringTable.lookup(9151));
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            // The key is loaded under the current alias, so decryption works only while the
            // counter is still the value it had at encryption.
            SecretKey key = ((DeviceBindingImpl) this.value).loadKey(getKeyAlias());
            result.init(Cipher.DECRYPT_MODE, key, ivParameterSpec);
            return result;
        } catch (KeyPermanentlyInvalidatedException e) {
            removeKey();
            throw rethrow(new KeyChangedException());
        }
    }

    /**
     * On an invalidated key, the first call deletes the key, increments the stored counter and
     * retries once. A second invalidation throws KeyChangedException.
     */
    private Cipher createEncryptCipher0(boolean first) throws InvalidKeyException, InvalidAlgorithmParameterException, CertificateException {
        Cipher cipher;

        try {
            cipher = ((DeviceBindingImpl) this.value).createCipher();
            cipher.init(
                    Cipher.ENCRYPT_MODE,
                    this.getOrCreateKey()
            );
            return cipher;
        } catch (KeyPermanentlyInvalidatedException e) {
            if (!first) {
                throw rethrow(new KeyChangedException());
            }
            // The invalidated key is deleted under its own alias before the counter moves the alias on.
            removeKey();
            SecureStore store = (SecureStore) this.next;
            // Raising the counter changes getKeyAlias, for example from the base plus the
            // zero-counter suffix to the base plus 1. The retry then loads or generates a key
            // under the next alias.
            store.writeInt(
                    StringTable.lookup(9153),
                    SecureStore.readIntFrom((SecureStore) this.next, StringTable.lookup(9153)) + 1,
                    (SharedPreferences) store.prefsOrSubkey
            );
            cipher = this.createEncryptCipher0(false);
            return cipher;
        }
    }

    /**
     * Generates a key only when loadKey returns null and the keystore has no entry for the alias.
     * The key serves both encryption and decryption, needs user authentication, and takes its
     * block mode and padding from the table. A KeyStoreException is only logged, and the final
     * loadKey result is returned either way.
     */
    public final SecretKey getOrCreateKey() throws CertificateException {
        SecretKey key = ((DeviceBindingImpl) this.value).loadKey(getKeyAlias());
        if (key == null) {
            DeviceBindingImpl binding = (DeviceBindingImpl) this.value;
            String alias = getKeyAlias();

            Objects.requireNonNull(binding);
            SecureStorage.requireNotNull(alias, StringTable.lookup(9154));
            try {
                ((KeyStore) binding.handle).load(null);
                if (!((KeyStore) binding.handle).containsAlias(alias)) {
                    int purposes = KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT;
                    KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(alias, purposes)
                            .setBlockModes(StringTable.lookup(9155))
                            .setUserAuthenticationRequired(true)
                            .setEncryptionPaddings(StringTable.lookup(9156));
                    SecureStorage.checkNotNullWithTrace(builder, StringTable.lookup(9157));
                    KeyGenParameterSpec keyGenParameterSpec = builder.build();
                    ((KeyGenerator) binding.data).init(keyGenParameterSpec);
                    ((KeyGenerator) binding.data).generateKey();
                }
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException(e);
            } catch (InvalidAlgorithmParameterException e) {
                throw new RuntimeException(e);
            } catch (IOException e) {
                throw new RuntimeException(e);
            } catch (KeyStoreException e) {
                String msg = SecureStorage.concat(StringTable.lookup(9158), alias);
                Log.d(StringTable.lookup(9159), msg);
            }

            key = ((DeviceBindingImpl) this.value).loadKey(getKeyAlias());
        }
        return key;
    }

    /**
     * The suffix is the table string when the counter is 0 and its decimal value otherwise, so
     * counter 2 gives the base plus "2". Each call reads the store again, so a counter change
     * moves every key operation to the new alias at once.
     */
    public final String getKeyAlias() {
        int counter = SecureStore.readIntFrom((SecureStore) this.next, StringTable.lookup(9153));
        String suffix = counter == 0 ? StringTable.lookup(9161) : String.valueOf(counter);
        String baseAlias = SecureStore.readStringFrom((SecureStore) this.next, StringTable.lookup(9143));
        return SecureStorage.concat(baseAlias, suffix);
    }

    /**
     * Clears two stored entries, then deletes the keystore entry under the current alias, and only
     * logs a keystore failure.
     */
    public final void removeKey() {
        SecureStore.removeEntry((SecureStore) this.next, StringTable.lookup(9163));
        SecureStore.removeEntry((SecureStore) this.next, StringTable.lookup(9164));
        DeviceBindingImpl binding = (DeviceBindingImpl) this.value;
        String alias = getKeyAlias();

        Objects.requireNonNull(binding);
        try {
            ((KeyStore) binding.handle).deleteEntry(alias);
        } catch (KeyStoreException e) {
            String msg = SecureStorage.concat(StringTable.lookup(9165), alias);
            Log.d(StringTable.lookup(9166), msg);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at each call site. The RuntimeException return type
        // lets callers write throw rethrow(e) so the compiler sees the branch end.
        throw (T) thrown;
    }
}
