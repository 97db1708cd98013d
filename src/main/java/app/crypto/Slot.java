package app.crypto;

/**
 * One application of a token. kind 1 is the plain OTP slot and 0x64 the response slot used at
 * activation; mode 0 gives decimal, 1 hexadecimal and 2 decimal-from-hex output of offset + limit
 * characters. counter and endTime change with each OTP and are kept in the dynamic vector.
 */
public final class Slot {
    public boolean active;
    public boolean locked;
    public boolean hasCheckDigit;
    public boolean extraEncryption;
    public byte kind;
    public byte attempts;
    public byte mode;
    public int responseCount;
    public int offset;
    public int limit;
    public byte[] minLengths;
    public byte[] maxLengths;
    public String label;
    public long counter;
    public long endTime;
    public byte[] salt;
    public byte[] key;
    public ProfileOptions policy = new ProfileOptions();
}
