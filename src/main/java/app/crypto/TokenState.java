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
}
