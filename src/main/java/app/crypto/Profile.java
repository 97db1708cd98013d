package app.crypto;

/**
 * The fixed settings of a token, kept in its static vector. mode is the number of decimal digits
 * of the serial-derived response value (0 keeps the top rounds bits instead), rounds its minimum
 * printed length, maxTries the PIN tries, and keyMaterial the 16 bytes the activation key is
 * derived from.
 */
public final class Profile {
    public boolean sync;
    public boolean enabled;
    public boolean hasPin;
    public boolean time;
    public boolean fixed;
    public byte format;
    public byte maxTries;
    public byte recoveryMode;
    public byte rounds;
    public byte mode;
    public String serial;
    public byte[] keyMaterial;

    // The settings byte of the static vector: the flags sync 1, enabled 2, time 4, fixed 8.
    public byte getSettings() {
        return (byte) ((sync ? 1 : 0) | (enabled ? 2 : 0) | (time ? 4 : 0) | (fixed ? 8 : 0));
    }
}
