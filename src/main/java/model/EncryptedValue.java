package model;

/**
 * One value of the secure store, encrypted under the store's master key with its own IV.
 */
public final class EncryptedValue {

    public final byte[] iv;
    public final byte[] ciphertext;

    public EncryptedValue(byte[] iv, byte[] ciphertext) {
        this.iv = iv;
        this.ciphertext = ciphertext;
    }
}
