package model;

/**
 * A parsed activation, OTP or secure-channel message. The hex fields hold the whole message (hex),
 * its payload (payloadHex), the 8 header bytes (sessionData, also the IV of an encrypted payload) and the
 * 8-byte trailer (checksum, the MAC over the rest when macCheck is set).
 */
public class CryptoHeader {
    public String serialNumber;
    public byte mode;
    public int version;
    public int status;
    public int flags;
    public int options;
    public String hex;
    public String payloadHex;
    public String sessionData;
    public String checksum;
    public int macCheck;
    public boolean payloadEncrypted;

    // The payload's length in bytes.
    public int getSize() {
        return payloadHex == null ? 0 : payloadHex.length() / 2;
    }
}
