/*
 * Keeps an in-memory set of encrypted entries and can seal them all into a file under the
 * no-backup files directory. Values stored as strings sit in cache.primaryEntries and values
 * stored as bytes in cache.secondaryEntries, each encrypted with masterKey on put and decrypted on
 * get. putString and putBytes keep a key in only one of the two maps, and the typed getters reject
 * a key that lives in the other map. putInt gets a 32-byte seed from generateRandom, which works
 * with the Android keystore key named by getAliasKey; saveToFile then serializes the decrypted
 * entries, encrypts them with that seed and writes the file, and init deletes that same file.
 * masterKey, keyLabel and alias must be set before use, and inner failures other than
 * SecureStorageSDKException are mostly wrapped as code -4300.
 */
package secure.storage;

import android.content.Context;
import android.security.keystore.KeyInfo;

import com.cyvevex.digipass.sdk.utils.securestorage.SecureStorageSDKException;
import codec.Base64Codec;
import crypto.CryptoResult;
import model.EncryptedValue;
import securestorage.SecureStorage;
import security.SecurityUtils;
import storage.PreferenceStore;
import strings.StringTable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;

public final class SecureStorageImpl implements PreferenceStore {

    /**
     * Every method reads this field anew, and volatile makes a replacement of the whole pair
     * visible to other threads; the values in both maps are already encrypted with masterKey.
     */
    public volatile EntryMaps cache = new EntryMaps(new HashMap(), new HashMap());

    /**
     * Label passed to KeyAliasChecker.isKeyAvailable and deriveAndVerifyKey in generateRandom;
     * where it is null there, throwUninitialized is called instead.
     */
    public String keyLabel;
    /**
     * Key for SecureStorage.encryptEntry and decryptBlob on every entry; each put, get, getAll or
     * saveToFile path that finds it null calls throwUninitialized.
     */
    public byte[] masterKey;
    /**
     * Name behind both the no-backup file and the keystore alias; when null, init does nothing and
     * getAliasKey fails with -4300.
     */
    public String alias;

    /**
     * Deletes the file that saveToFile writes for alias: returns after a successful delete, throws
     * -4304 when NoBackupFiles.exists reports no file and -4300 when File.delete fails. A null
     * alias returns without touching the disk.
     */
    @Override
    public void init(Context context) {
        try {
            SecureStorage.requireNotNull(context, StringTable.get(7449));
            String aliasName = this.alias;
            if (aliasName != null) {
                try {
                    AliasValidator.validateAlias(aliasName);
                    if (NoBackupFiles.exists(aliasName, context)) {
                        // Same path saveToFile writes to: the no-backup directory joined with
                        // NoBackupFiles.fileName(alias).
                        String filePath = context.getNoBackupFilesDir().getAbsolutePath() + "/" + NoBackupFiles.fileName(aliasName);
                        if (new File(filePath).delete()) {
                            return;
                        } else {
                            throw new SecureStorageSDKException(-4300, null);
                        }
                    } else {
                        throw new SecureStorageSDKException(-4304, null);
                    }
                } catch (SecureStorageSDKException e) {
                    // SDK errors pass on unchanged so their specific code survives; this catch has
                    // to stay before the Exception catch, which would otherwise rewrap them as
                    // -4300.
                    throw e;
                } catch (Exception e) {
                    throw new SecureStorageSDKException(-4300, e);
                }
            }
        } catch (Throwable thrown) {
            // Every Throwable is passed on unchanged through rethrow, so callers receive the
            // original exception object rather than a wrapper.
            throw rethrow(thrown);
        }
    }

    /**
     * Stores bytes as a byte entry: first drops any string entry under the same key, so the key
     * lives in one map only, then puts the encryptEntry result into secondaryEntries, replacing
     * any earlier byte entry.
     */
    @Override
    public void putBytes(String key, byte[] bytes) {
        try {
            SecureStorage.requireNotNull(bytes, StringTable.get(7447));
            try {
                AliasValidator.validateKey(key);
                this.cache.primaryEntries.remove(key);
                Map<String, EncryptedValue> map = this.cache.secondaryEntries;
                byte[] keyBytes = this.masterKey;
                if (keyBytes != null) {
                    map.put(key, SecureStorage.encryptEntry(bytes, keyBytes));
                } else {
                    SecureStorage.throwUninitialized(StringTable.get(7448));
                    // throwUninitialized is expected to throw; throw null ends the branch for the
                    // compiler, and if it were ever reached its NullPointerException would be
                    // wrapped as -4300 by the catch below.
                    throw null;
                }
            } catch (SecureStorageSDKException e) {
                throw e;
            } catch (Exception e) {
                throw new SecureStorageSDKException(-4300, e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * True when the key is in either map; the result does not tell a string entry from a byte
     * entry.
     */
    @Override
    public boolean contains(String key) {
        try {
            SecureStorage.requireNotNull(key, StringTable.get(7446));
            try {
                AliasValidator.validateKey(key);
                EntryMaps entryMaps = this.cache;
                Objects.requireNonNull(entryMaps);
                return entryMaps.primaryEntries.containsKey(key) || entryMaps.secondaryEntries.containsKey(key);
            } catch (SecureStorageSDKException e) {
                throw e;
            } catch (Exception e) {
                throw new SecureStorageSDKException(-4300, e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Text counterpart of putBytes: removes any byte entry under the key, encodes value as UTF-8
     * and stores the encrypted bytes in primaryEntries; getString reverses both steps.
     */
    @Override
    public void putString(String key, String value) {
        try {
            SecureStorage.requireNotNull(key, StringTable.get(7461));
            SecureStorage.requireNotNull(value, StringTable.get(7462));
            try {
                AliasValidator.validateKey(key);
                AliasValidator.validateValue(value);
                this.cache.secondaryEntries.remove(key);
                Map<String, EncryptedValue> map = this.cache.primaryEntries;
                byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
                SecureStorage.checkNotNullWithTrace(bytes, StringTable.get(7463));
                byte[] keyBytes = this.masterKey;
                if (keyBytes != null) {
                    map.put(key, SecureStorage.encryptEntry(bytes, keyBytes));
                } else {
                    SecureStorage.throwUninitialized(StringTable.get(7464));
                    throw null;
                }
            } catch (SecureStorageSDKException e) {
                throw e;
            } catch (Exception e) {
                throw new SecureStorageSDKException(-4300, e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Adds nothing to the maps: rejects length <= 0 with -4307, gets a seed from
     * generateRandom(key, length), writes the encrypted file with it through saveToFile, then
     * wipes the seed. With length 16, for example, the seed is still 32 bytes, because
     * generateRandom always allocates 32.
     */
    @Override
    public void putInt(String key, int length, Context context) {
        try {
            SecureStorage.requireNotNull(context, StringTable.get(7445));
            byte[] keyBytes = null;
            try {
                if (length <= 0) {
                    throw new SecureStorageSDKException(-4307, null);
                }
                keyBytes = generateRandom(key, length);
                saveToFile(keyBytes, context);
                // The seed is wiped on success and on both failure paths; keyBytes is still null
                // when generateRandom itself threw.
                SecurityUtils.wipe(keyBytes);
            } catch (SecureStorageSDKException e) {
                SecurityUtils.wipe(keyBytes);
                throw e;
            } catch (Exception e) {
                SecurityUtils.wipe(keyBytes);
                throw new SecureStorageSDKException(-4300, e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Produces the file key in three steps: checks whether the alias's keystore key is kept in
     * secure hardware, creates that key when it is and KeyAliasChecker does not find it, then
     * calls deriveAndVerifyKey with the secondary seed, key, length and outSeed. A true result
     * from that first derive leads to one delete, recreate and derive again; an exception in that
     * step deletes the keystore key and derives once more with keyAvailable false.
     */
    public final byte[] generateRandom(String key, int length) {
        boolean isSecure = false;
        // Hardware check: any failure in this block only leaves isSecure false.
        try {
            String aliasName = this.alias;
            SecretKey secretKey = null;
            if (aliasName != null) {
                secretKey = KeystoreCipher.loadSecretKey(SecureStorage.encryptString(aliasName));
            }

            String algorithm = null;
            if (secretKey != null) {
                algorithm = secretKey.getAlgorithm();
            }

            // Without a stored key, algorithm stays null, and whatever this call or the next then
            // throws is absorbed by the catch below; TERTIARY_VALUE is passed as the provider
            // name.
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algorithm, StorageConstants.TERTIARY_VALUE);
            // On Android a KeyInfo spec from the keystore's key factory reports where the key is
            // held, which isInsideSecureHardware then reads.
            KeySpec keySpec = keyFactory.getKeySpec(secretKey, KeyInfo.class);
            SecureStorage.checkNotNullWithTrace(keySpec, StringTable.get(7450));

            isSecure = ((KeyInfo) keySpec).isInsideSecureHardware();
        } catch (Exception e) {
            // Every exception is absorbed here, whatever its type, and isSecure keeps the false
            // value it had.
            if (((e instanceof KeyStoreException) ||
                    (e instanceof CertificateException) ||
                    (e instanceof IOException) ||
                    (e instanceof NoSuchAlgorithmException) ||
                    (e instanceof InvalidKeySpecException) ||
                    (e instanceof NoSuchProviderException) ||
                    (e instanceof UnrecoverableKeyException)) &&
                    !(e instanceof SecureStorageSDKException)) {

                e.getMessage();
            }
        }

        // Message text for throwUninitialized, unrelated to the keyLabel field that this local
        // shadows.
        String keyLabel = StringTable.get(7451);
        // Only a hardware-backed key leads to creating the keystore key here; otherwise the derive
        // step simply uses what isKeyAvailable reports.
        if (isSecure) {

            String alias = getAliasKey();
            String label = this.keyLabel;
            if (label == null) {
                SecureStorage.throwUninitialized(keyLabel);
                throw null;
            }

            if (!KeyAliasChecker.isKeyAvailable(false, alias, label)) {
                String deviceId = getAliasKey();
                KeystoreCipher.createKeystoreKey(deviceId);
            }
        }

        // outSeed is allocated at 32 bytes whatever length is, and this same array, after the
        // derive calls, is what the method returns.
        byte[] secret = KeystoreCipher.getSecondarySeed();
        byte[] outSeed = new byte[32];
        try {
            String alias = getAliasKey();
            String label = this.keyLabel;
            if (label == null) {
                SecureStorage.throwUninitialized(keyLabel);
                throw null;
            }

            // Availability is read before each derive call and passed in as a flag, with alias and
            // label fetched afresh each time.
            boolean keyAvailable = KeyAliasChecker.isKeyAvailable(false, alias, label);
            String alias2 = getAliasKey();
            String label2 = this.keyLabel;
            if (label2 == null) {
                SecureStorage.throwUninitialized(keyLabel);
                throw null;
            }

            // A true result causes one retry with a fresh keystore key: delete, recreate, re-check
            // availability and derive again into the same outSeed, whose own result decides
            // nothing further.
            if (KeystoreCipher.deriveAndVerifyKey(key, length, secret, keyAvailable, outSeed, alias2, label2)) {
                String alias3 = getAliasKey();
                KeystoreCipher.deleteKeystoreKey(alias3);

                String alias4 = getAliasKey();
                KeystoreCipher.createKeystoreKey(alias4);

                String alias5 = getAliasKey();
                String label3 = this.keyLabel;
                if (label3 == null) {
                    SecureStorage.throwUninitialized(keyLabel);
                    throw null;
                }
                boolean retryKeyAvailable = KeyAliasChecker.isKeyAvailable(false, alias5, label3);

                String alias6 = getAliasKey();
                String label4 = this.keyLabel;
                if (label4 == null) {
                    SecureStorage.throwUninitialized(keyLabel);
                    throw null;
                }
                KeystoreCipher.deriveAndVerifyKey(key, length, secret, retryKeyAvailable, outSeed, alias6, label4);
            }
        } catch (Exception e) {
            // Recovery path: drops the keystore key and derives with keyAvailable false; anything
            // thrown here leaves generateRandom, and putInt wraps non-SDK errors as -4300.
            String alias = getAliasKey();
            KeystoreCipher.deleteKeystoreKey(alias);

            String alias2 = getAliasKey();
            String label = this.keyLabel;
            if (label == null) {
                SecureStorage.throwUninitialized(keyLabel);
                throw null;
            }
            KeystoreCipher.deriveAndVerifyKey(key, length, secret, false, outSeed, alias2, label);
        }

        return outSeed;
    }

    /**
     * Keystore alias for generateRandom: SecureStorage.encryptString of alias, recomputed on each
     * call; a null alias throws -4300.
     */
    public final String getAliasKey() {
        try {
            String aliasName = this.alias;
            if (aliasName != null) {
                return SecureStorage.encryptString(aliasName);
            }
            throw new SecureStorageSDKException(-4300, null);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Serializes all entries, encrypts them with the given key and writes the result
     * into the no-backup files directory.
     */
    public final void saveToFile(byte[] data, Context context) {
        try {
            SecureStorage.requireNotNull(context, StringTable.get(7452));
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            // Shared by both loops, so the PRIMARY_VALUE separator goes between any two entries
            // and never before the first, whichever map they come from.
            boolean isFirstEntry = true;

            // Fetched once before the loops: keyLabelStr is the message for a missing masterKey,
            // delimiterStr closes each string entry and reappears in the file header, traceStr
            // labels the null checks.
            String keyLabelStr = StringTable.get(7453);
            String delimiterStr = StringTable.get(7454);
            String traceStr = StringTable.get(7455);

            byte[] finalSerialized;
            try {

                // String entries are written first, each as name, SECONDARY_VALUE, value,
                // SECONDARY_VALUE, delimiterStr; HashMap order decides the order within each map.
                // With string "a" holding "x" and bytes "b" holding 01 FF, the buffer reads a S x
                // S D P b S (hex of 01 FF) S T, where S, D, P and T stand for SECONDARY_VALUE,
                // delimiterStr, PRIMARY_VALUE and text 7456.
                Set<Map.Entry<String, EncryptedValue>> primaryEntries = this.cache.primaryEntries.entrySet();
                Iterator<Map.Entry<String, EncryptedValue>> primaryIterator = primaryEntries.iterator();

                while (primaryIterator.hasNext()) {

                    Map.Entry<String, EncryptedValue> entryList = primaryIterator.next();

                    if (!isFirstEntry) {
                        byte[] infoBytes = StorageConstants.PRIMARY_VALUE.getBytes(StandardCharsets.UTF_8);
                        SecureStorage.checkNotNullWithTrace(infoBytes, traceStr);
                        buffer.write(infoBytes);

                    } else {
                        isFirstEntry = false;
                    }

                    String entryName = entryList.getKey();
                    byte[] keyNameBytes = entryName.getBytes(StandardCharsets.UTF_8);
                    SecureStorage.checkNotNullWithTrace(keyNameBytes, traceStr);
                    buffer.write(keyNameBytes);

                    String valueDelimiter = StorageConstants.SECONDARY_VALUE;
                    byte[] keyABytes = valueDelimiter.getBytes(StandardCharsets.UTF_8);
                    SecureStorage.checkNotNullWithTrace(keyABytes, traceStr);
                    buffer.write(keyABytes);

                    EncryptedValue entryValue = entryList.getValue();
                    byte[] masterKeyBytes = this.masterKey;
                    if (masterKeyBytes != null) {

                        // String values are written as their raw decrypted bytes, whereas byte
                        // entries below are written as hex text.
                        byte[] decryptedData = SecureStorage.decryptBlob(entryValue, masterKeyBytes);
                        buffer.write(decryptedData);

                        byte[] delimiterBytes = valueDelimiter.getBytes(StandardCharsets.UTF_8);
                        SecureStorage.checkNotNullWithTrace(delimiterBytes, traceStr);
                        buffer.write(delimiterBytes);

                        byte[] separatorBytes = delimiterStr.getBytes(StandardCharsets.UTF_8);
                        SecureStorage.checkNotNullWithTrace(separatorBytes, traceStr);
                        buffer.write(separatorBytes);

                    } else {
                        SecureStorage.throwUninitialized(keyLabelStr);
                        throw null;
                    }
                }

                // Byte entries follow in the same layout, but with the value as hex text and text
                // 7456 as the closing marker in place of delimiterStr.
                Set<Map.Entry<String, EncryptedValue>> secondaryEntries = this.cache.secondaryEntries.entrySet();
                Iterator<Map.Entry<String, EncryptedValue>> secondaryIterator = secondaryEntries.iterator();

                while (secondaryIterator.hasNext()) {

                    Map.Entry<String, EncryptedValue> entryList = secondaryIterator.next();

                    EncryptedValue entryValue = entryList.getValue();
                    byte[] masterKeyBytes = this.masterKey;
                    if (masterKeyBytes != null) {
                        byte[] decryptedData = SecureStorage.decryptBlob(entryValue, masterKeyBytes);
                        if (!isFirstEntry) {
                            byte[] infoBytes = StorageConstants.PRIMARY_VALUE.getBytes(StandardCharsets.UTF_8);
                            SecureStorage.checkNotNullWithTrace(infoBytes, traceStr);
                            buffer.write(infoBytes);

                        } else {
                            isFirstEntry = false;
                        }

                        String name = entryList.getKey();
                        byte[] keyNameBytes = name.getBytes(StandardCharsets.UTF_8);
                        SecureStorage.checkNotNullWithTrace(keyNameBytes, traceStr);
                        buffer.write(keyNameBytes);

                        String valueDelimiter = StorageConstants.SECONDARY_VALUE;
                        byte[] keyABytes = valueDelimiter.getBytes(StandardCharsets.UTF_8);
                        SecureStorage.checkNotNullWithTrace(keyABytes, traceStr);
                        buffer.write(keyABytes);

                        String decryptedHex = SecurityUtils.bytesToHex(decryptedData);
                        SecureStorage.checkNotNullWithTrace(decryptedHex, StringTable.get(7457));

                        byte[] decryptedBytes = decryptedHex.getBytes(StandardCharsets.UTF_8);
                        SecureStorage.checkNotNullWithTrace(decryptedBytes, traceStr);
                        buffer.write(decryptedBytes);

                        byte[] bBytes = valueDelimiter.getBytes(StandardCharsets.UTF_8);
                        SecureStorage.checkNotNullWithTrace(bBytes, traceStr);
                        buffer.write(bBytes);

                        byte[] terminatorBytes = StringTable.get(7456).getBytes(StandardCharsets.UTF_8);
                        SecureStorage.checkNotNullWithTrace(terminatorBytes, traceStr);
                        buffer.write(terminatorBytes);

                    } else {
                        SecureStorage.throwUninitialized(keyLabelStr);
                        throw null;
                    }
                }

                // The buffer now holds every entry in plain form; it is encrypted next and wiped
                // straight after.
                finalSerialized = buffer.toByteArray();
                SecureStorage.checkNotNullWithTrace(finalSerialized, StringTable.get(7458));

                buffer.flush();

            } catch (IOException e) {
                // IOException from the in-memory writes becomes -4300 with no cause; other
                // exceptions in this block pass on unchanged through rethrow.
                throw new SecureStorageSDKException(-4300, null);
            }

            // A fresh 16-byte IV on each save, stored in the file as 32 hex characters right after
            // the header.
            byte[] iv = KeystoreCipher.randomBytes(16);

            // decryptOrReturnError runs the cipher in the encrypt direction, as in SecureStorage.encryptEntry.
            CryptoResult securityResult = SecurityUtils.decryptOrReturnError((byte) 3, (byte) 3, data, iv, finalSerialized);

            // Wiped before the result code is checked, so the wipe also happens when encryption
            // fails.
            SecurityUtils.wipe(finalSerialized);

            int resultCode = securityResult.code;
            // Any code other than 0 stops the save before a file is opened.
            if (resultCode != 0) {
                SecureStorageSDKException.a(resultCode);
                throw null;
            }

            String ivHex = SecurityUtils.bytesToHex(iv);
            String payloadHex = SecurityUtils.bytesToHex(securityResult.data);

            // File text: QUINARY_CODE header, delimiterStr, IV hex, then ciphertext hex; the value
            // derived from these bytes is appended after them.
            String contentTag = StorageConstants.QUINARY_CODE + delimiterStr + ivHex + payloadHex;

            // The whole tag, header and delimiter included, goes through hexToBytes, and those
            // bytes are what encryptWithSeed receives along with the seed.
            byte[] contentBytes = SecurityUtils.hexToBytes(contentTag);
            SecureStorage.checkNotNullWithTrace(contentBytes, StringTable.get(7459));

            String encodedContent = contentTag + KeystoreCipher.encryptWithSeed(contentBytes, data);

            File noBackupDir = context.getNoBackupFilesDir();

            String fileName = NoBackupFiles.fileName(this.alias);
            File vaultFile = new File(noBackupDir, fileName);

            // FileOutputStream truncates an existing file, so each save replaces the earlier
            // contents whole.
            FileOutputStream fileOutputStream = new FileOutputStream(vaultFile);

            try {
                byte[] contentBytes2 = encodedContent.getBytes(StandardCharsets.UTF_8);
                SecureStorage.checkNotNullWithTrace(contentBytes2, traceStr);
                fileOutputStream.write(contentBytes2);
            } catch (Throwable throwable) {
                // On a failed write the stream is closed with the failure passed along and the
                // failure is then rethrown; the success path closes it with null below.
                try {
                    throw throwable;
                } finally {
                    Base64Codec.closeSafely(fileOutputStream, throwable);
                }
            }
            Base64Codec.closeSafely(fileOutputStream, null);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Deletes the key from whichever map holds it; a key in neither map throws -4311, so removing
     * the same key twice fails the second time.
     */
    @Override
    public void remove(String key) {
        try {
            SecureStorage.requireNotNull(key, StringTable.get(7465));
            try {
                AliasValidator.validateKey(key);
                if (this.cache.primaryEntries.containsKey(key)) {
                    this.cache.primaryEntries.remove(key);
                } else if (this.cache.secondaryEntries.containsKey(key)) {
                    this.cache.secondaryEntries.remove(key);
                } else {
                    throw new SecureStorageSDKException(-4311, null);
                }
            } catch (SecureStorageSDKException e) {
                throw e;
            } catch (Exception e) {
                throw new SecureStorageSDKException(-4300, e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Sum of both maps; since putString and putBytes each clear the key from the other map,
     * entries added through them are counted once.
     */
    @Override
    public int size() {
        return this.cache.primaryEntries.size() + this.cache.secondaryEntries.size();
    }

    /**
     * Returns decrypted bytes only for byte entries: a key stored as a string throws -4315 and an
     * unknown key throws -4311.
     */
    @Override
    public byte[] getBytes(String key) {
        try {
            try {
                AliasValidator.validateKey(key);
                if (this.cache.primaryEntries.containsKey(key)) {
                    throw new SecureStorageSDKException(-4315, null);
                } else if (this.cache.secondaryEntries.containsKey(key)) {
                    EncryptedValue encryptedValue = this.cache.secondaryEntries.get(key);
                    byte[] bytes = this.masterKey;
                    if (bytes != null) {
                        return SecureStorage.decryptBlob(encryptedValue, bytes);
                    }
                    SecureStorage.throwUninitialized(StringTable.get(7444));
                    throw null;
                } else {
                    throw new SecureStorageSDKException(-4311, null);
                }
            } catch (SecureStorageSDKException e) {
                throw e;
            } catch (Exception e) {
                throw new SecureStorageSDKException(-4300, e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Checks in the reverse order of getBytes: a byte entry throws -4315, a missing key -4311, and
     * a string entry is decrypted and decoded as UTF-8, undoing putString.
     */
    @Override
    public String getString(String key) {
        try {
            SecureStorage.requireNotNull(key, StringTable.get(7442));

            try {
                AliasValidator.validateKey(key);
                if (this.cache.secondaryEntries.containsKey(key)) {
                    throw new SecureStorageSDKException(-4315, null);
                }
                if (!this.cache.primaryEntries.containsKey(key)) {
                    throw new SecureStorageSDKException(-4311, null);
                } else {
                    EncryptedValue encryptedValue = this.cache.primaryEntries.get(key);
                    byte[] bytes = this.masterKey;
                    if (bytes != null) {
                        byte[] decryptedBytes = SecureStorage.decryptBlob(encryptedValue, bytes);
                        return new String(decryptedBytes, StandardCharsets.UTF_8);
                    }
                    SecureStorage.throwUninitialized(StringTable.get(7443));
                    throw null;
                }
            } catch (SecureStorageSDKException sdkError) {
                throw sdkError;
            } catch (Exception e) {
                throw new SecureStorageSDKException(-4300, e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Decrypts everything into one new map, string entries as String values and byte entries as
     * byte[] values, so callers must check each value's type.
     */
    @Override
    public Map<String, Object> getAll() {
        try {
            try {
                HashMap<String, Object> map = new HashMap<>();
                for (Map.Entry<String, EncryptedValue> entry : this.cache.primaryEntries.entrySet()) {
                    EncryptedValue encryptedValue = entry.getValue();
                    byte[] bytes = this.masterKey;
                    if (bytes != null) {
                        String decryptedValue = new String(SecureStorage.decryptBlob(encryptedValue, bytes), StandardCharsets.UTF_8);
                        map.put(entry.getKey(), decryptedValue);
                    } else {
                        SecureStorage.throwUninitialized(StringTable.get(7460));
                        throw null;
                    }
                }
                for (Map.Entry<String, EncryptedValue> entry2 : this.cache.secondaryEntries.entrySet()) {
                    String key = entry2.getKey();
                    EncryptedValue encryptedValue = entry2.getValue();
                    byte[] bytes = this.masterKey;
                    if (bytes != null) {
                        byte[] decryptedBytes = SecureStorage.decryptBlob(encryptedValue, bytes);
                        map.put(key, decryptedBytes);
                    } else {
                        SecureStorage.throwUninitialized(StringTable.get(7460));
                        throw null;
                    }
                }
                return map;
            } catch (Exception e) {
                throw new SecureStorageSDKException(-4300, e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so it never fails and the exception leaves as it
        // is; the RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }

}
