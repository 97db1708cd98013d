package digipass;

import app.util.CryptoHelper;
import model.CryptoHeader;

/**
 * The keys a password activation message hands the token, read from its payload: 4 bytes of
 * checksum (the device code SecureStorage.computeBytes derives from the device id), a flags byte
 * (bit 0: a second secret follows), the sequence byte, the 4-byte big-endian activation counter,
 * the 16-byte encryption seed (the encryption key under the storage key) and, with flag bit 0, the
 * 16-byte second encryption seed.
 */
public final class ActivationKeys {
    public byte[] checksum;
    public boolean hasSecondSecret;
    public byte sequence;
    public int counter;
    public byte[] encryptionSeed;
    public byte[] secondEncryptionSeed;

    public static ActivationKeys from(CryptoHeader header) {
        byte[] payload = CryptoHelper.hexToBytes(header.payloadHex);
        if (payload == null || payload.length < 26) {
            throw new IllegalArgumentException();
        }
        ActivationKeys keys = new ActivationKeys();
        keys.checksum = CryptoHelper.copyRange(payload, 0, 4);
        keys.hasSecondSecret = (payload[4] & 1) != 0;
        keys.sequence = payload[5];
        keys.counter = (payload[6] & 255) << 24 | (payload[7] & 255) << 16 | (payload[8] & 255) << 8 | payload[9] & 255;
        keys.encryptionSeed = CryptoHelper.copyRange(payload, 10, 16);
        if (keys.hasSecondSecret) {
            if (payload.length < 42) {
                throw new IllegalArgumentException();
            }
            keys.secondEncryptionSeed = CryptoHelper.copyRange(payload, 26, 16);
        }
        return keys;
    }
}
