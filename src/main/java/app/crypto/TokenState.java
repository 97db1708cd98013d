package app.crypto;

/**
 * The changing part of a token, kept in its dynamic vector. digits is the token status: 1 active,
 * 2 locked and wiped, 3 in recovery, 4 waiting for activation. keyB, keyD and ivB are stored
 * encrypted under the master key; keyA, keyC and ivA are the working keys that unlocking recovers
 * from them, and are never stored.
 */
public final class TokenState {
    public byte digits;
    public byte remainingTries;
    public byte kind;
    public byte counterSize;
    public byte suffix;
    public boolean pinEnabled;
    public boolean useCounter;
    public boolean useDigits;
    public boolean pinRequired;
    public int pinLength;
    public byte[] pinChecksum = new byte[4];
    public byte[] keyA = new byte[16];
    public byte[] keyB = new byte[16];
    public byte[] keyC = new byte[16];
    public byte[] keyD = new byte[16];
    public byte[] ivA = new byte[16];
    public byte[] ivB = new byte[16];
    public byte[] primarySecret;
    public byte[] encryptionSecret;
    // Set at activation: whether keyD holds a second secret, the settings byte copied from the
    // profile, and the server's activation counter.
    public boolean hasSecondSecret;
    public byte settings;
    public int counter;

    /*
     * The names the password activation uses: status is digits; the storage key and its stored
     * seed are ivA and ivB (both under the device secret), the encryption key and the encrypted
     * secret keyA and keyB (under the password key), the second pair keyC and keyD (under the
     * device secret); sequence is suffix and passwordProtected pinEnabled.
     */
    public byte getStatus() { return digits; }
    public void setStatus(byte status) { digits = status; }
    public byte[] getStorageKey() { return ivA; }
    public void setStorageKey(byte[] key) { ivA = key; }
    public byte[] getStorageSeed() { return ivB; }
    public void setStorageSeed(byte[] seed) { ivB = seed; }
    public byte[] getEncryptionKey() { return keyA; }
    public void setEncryptionKey(byte[] key) { keyA = key; }
    public byte[] getEncryptedSecret() { return keyB; }
    public void setEncryptedSecret(byte[] secret) { keyB = secret; }
    public byte[] getSecondEncryptionKey() { return keyC; }
    public void setSecondEncryptionKey(byte[] key) { keyC = key; }
    public byte[] getSecondEncryptedSecret() { return keyD; }
    public void setSecondEncryptedSecret(byte[] secret) { keyD = secret; }
    public byte getSequence() { return suffix; }
    public void setSequence(byte sequence) { suffix = sequence; }
    public boolean getPasswordProtected() { return pinEnabled; }
    public void setPasswordProtected(boolean passwordProtected) { pinEnabled = passwordProtected; }
}
