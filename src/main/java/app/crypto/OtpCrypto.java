package app.crypto;

import app.util.CryptoHelper;
import com.cyvevex.digipass.sdk.obfuscated.ErrorCodeException;
import crypto.CryptoResult;
import results.SealResult;
import security.SecurityUtils;

import java.io.ByteArrayOutputStream;

/**
 * PIN checks and the token's key derivations. Hashes are digest mode 4 of
 * SecurityUtils.encryptWithMode; each use starts with its own domain byte, so the PIN checksum and
 * the keys derived from the same PIN differ.
 */
public final class OtpCrypto {
    private static final int DOMAIN_PIN_HASH = 1;
    private static final int DOMAIN_MASTER_KEY = 2;
    private static final int DOMAIN_MESSAGE_KEY = 3;

    private OtpCrypto() {
    }

    /**
     * A missing PIN must come with length 0 (-4020); a given PIN must have a length between 0 and
     * its byte count (-4021).
     */
    public static void checkLength(byte[] pin, int length) throws ErrorCodeException {
        if (pin == null) {
            if (length != 0) {
                throw new ErrorCodeException(-4020);
            }
        } else if (length < 0 || length > pin.length) {
            throw new ErrorCodeException(-4021);
        }
    }

    // The password check of the activation, as checkLength.
    public static void check(byte[] password, int length) throws ErrorCodeException {
        checkLength(password, length);
    }

    /**
     * Sets the token's password at activation, so that OtpEngine.authenticate accepts it: the PIN
     * checksum and length are stored, and the result holds the 16-byte master key that
     * authenticate derives from the same password and binding serial (code 0), or the code
     * authenticate would refuse the password with. Without a password on a token that does not
     * ask for one, the text authenticate puts in its place is used.
     */
    public static CryptoResult derivePasswordKey(Token2 token, byte[] password, int length, String serial) {
        boolean checked = token.profile.format <= 7
                ? token.profile.hasPin || !CryptoHelper.isAllZero(password)
                : !CryptoHelper.isEmpty(password);
        byte[] secret = password;
        int secretLength = length;
        if (checked) {
            int code = validate(password, length, token);
            if (code != 0) {
                return new CryptoResult(code, null);
            }
            token.state.pinLength = length;
        } else {
            String text = token.state.kind == 0x38 || token.state.kind < 1 ? toHexString(token) : deriveString(token);
            secret = text.getBytes();
            secretLength = text.length();
        }
        byte[] hash = hashPin(secret, token);
        token.state.pinChecksum = CryptoHelper.copyRange(hash, 0, 4);
        CryptoHelper.clearBytes(hash);
        byte[] key = new byte[16];
        computeKeys(token, password, length, secret, secretLength, key, serial);
        return new CryptoResult(0, key);
    }

    /**
     * Returns 0 when the PIN may be checked against the token: -4022 when it is missing or empty,
     * -4023 when its length differs from the PIN length the token was set up with.
     */
    public static int validate(byte[] pin, int length, Token2 token) {
        if (pin == null || length == 0) {
            return -4022;
        }
        if (token.state.pinLength != 0 && length != token.state.pinLength) {
            return -4023;
        }
        return 0;
    }

    public static SealResult createResult(int code, Token2 token) {
        return new SealResult(code, token.state.digits, DeviceInitializer.buildStatus(token),
                token.state.remainingTries, null);
    }

    /**
     * The PIN checksum: a hash of the token's serial and the PIN text. Its first four bytes are
     * stored in the state as pinChecksum.
     */
    public static byte[] hashPin(byte[] secret, Token2 token) {
        return hash(DOMAIN_PIN_HASH, token.profile.serial.getBytes(), secret, null);
    }

    /**
     * Derives the 16-byte master key into key from the PIN text (secret, its first secretLength
     * bytes), the token serial and, when given, the caller's binding serial. Without a secret the
     * caller's key already is the master key and is left as it is.
     */
    public static void computeKeys(Token2 token, byte[] pin, int pinLength, byte[] secret, int secretLength,
                                   byte[] key, String serial) {
        if (secret == null) {
            return;
        }
        byte[] text = new byte[secretLength];
        System.arraycopy(secret, 0, text, 0, secretLength);
        byte[] digest = hash(DOMAIN_MASTER_KEY, token.profile.serial.getBytes(), text,
                serial == null ? null : serial.getBytes());
        System.arraycopy(digest, 0, key, 0, 16);
        CryptoHelper.clearBytes(text);
        CryptoHelper.clearBytes(digest);
    }

    // The PIN stand-in of tokens whose state kind is 0x38 or below 1: the key material in hex.
    public static String toHexString(Token2 token) {
        return CryptoHelper.bytesToHex(token.profile.keyMaterial);
    }

    // The PIN stand-in of other tokens, and the text that message keys are derived from.
    public static String deriveString(Token2 token) {
        return token.profile.serial + toHexString(token);
    }

    /**
     * A 16-byte key for one message: a hash of the key material given in hex, the token text and
     * the message.
     */
    public static byte[] deriveKeyWith(byte[] text, Token2 token, String message, String keyHex) {
        byte[] digest = hash(DOMAIN_MESSAGE_KEY, CryptoHelper.hexToBytes(keyHex), text,
                message == null ? null : message.getBytes());
        byte[] key = CryptoHelper.copyRange(digest, 0, 16);
        CryptoHelper.clearBytes(digest);
        return key;
    }

    private static byte[] hash(int domain, byte[] first, byte[] second, byte[] third) {
        ByteArrayOutputStream input = new ByteArrayOutputStream();
        input.write(domain);
        for (byte[] part : new byte[][]{first, second, third}) {
            if (part != null) {
                input.write(part.length);
                input.write(part, 0, part.length);
            }
        }
        byte[] bytes = input.toByteArray();
        byte[] digest = SecurityUtils.encryptWithMode((byte) 4, bytes).data;
        CryptoHelper.clearBytes(bytes);
        return digest;
    }
}
