package app.crypto;

/**
 * How a slot builds its OTP: the challenge layout (format 0 hex left-aligned, 1 and 2 characters,
 * 3 hex right-aligned; halves or chained blocks), the seed (event counter, time step or date),
 * the MAC (DES, triple DES, AES-CBC, HMAC or hash) and the digit encoding. flags is the slot's
 * raw 32-bit option word, which classifies the slot's code type.
 */
public final class ProfileOptions {
    public boolean chainedChallenge;
    public boolean challengeFirstHalf;
    public boolean challengeSecondHalf;
    public boolean signed;
    public boolean hashMode;
    public boolean sync;
    public boolean timeBased;
    public boolean dataInFirstHalf;
    public boolean dataInSecondHalf;
    public boolean dateMode;
    public boolean repeatLastByte;
    public boolean eventBased;
    public boolean suiteMode;
    public boolean hmacMode;
    public boolean cbcMode;
    public boolean tripleDes;
    public boolean finalEncryption;
    public boolean foldOutput;
    public boolean timeDigitDecimal;
    public boolean eventDigitDecimal;
    public boolean bypass;
    public boolean hidden;
    public boolean unlocked;
    public boolean verified;
    public boolean trusted;
    public int separatorLength;
    public byte padNibble;
    public byte padHighNibble;
    public byte challengeFormat;
    public byte timeStep;
    public byte reserved;
    public byte[] flags = new byte[4];
}
