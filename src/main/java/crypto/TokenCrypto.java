package crypto;

import app.crypto.DeviceInitializer;
import app.crypto.PacketParser;
import app.crypto.Profile;
import app.crypto.SealCodec;
import app.crypto.Token2;
import com.cyvevex.digipass.sdk.obfuscated.ErrorCodeException;
import com.cyvevex.digipass.sdk.utils.utilities.UtilitiesSDKException;
import com.cyvevex.digipass.sdk.utils.utilities.wbc.Serializer;
import com.cyvevex.digipass.sdk.utils.utilities.wbc.UtilitiesSDKWhiteBoxCryptography;
import com.cyvevex.digipass.sdk.utils.utilities.wbc.WBCTable;
import model.CryptoHeader;
import securestorage.SecureStorage;
import security.SecurityUtils;
import strings.StringTable;
import util.ByteUtils;

public final class TokenCrypto {
    // Parts of the 16-byte key used by deriveKey
    public static final byte[] keyPart1 = new byte[]{0, 0, 0, 0};
    public static final byte[] keyPart2 = new byte[]{0, 0, 0, 0};
    public static final byte[] keyPart3 = new byte[]{0, 0, 0, 0};
    public static final byte[] keyPart4 = new byte[]{0, 0, 0, 0};

    /**
     * The white-box table is deserialized again on every call. Only the deserialization holds the
     * class lock; the AES call runs outside it.
     */
    public static byte[] encryptBlock(byte[] input) throws UtilitiesSDKException {
        WBCTable table;
        synchronized (TokenCrypto.class) {
            table = new Serializer().deserializeResource(StringTable.get(6279));
        }
        return UtilitiesSDKWhiteBoxCryptography.encryptAESBlock(table, input).data;
    }

    /**
     * Builds 16 bytes of key material from the four 4-byte parts, in order, and decrypts input
     * with it in zone 1 without a mask. The material is wiped only when aesCrypt returns normally.
     */
    public static byte[] deriveKey(byte[] input) throws Exception {
        byte[] keyMaterial = new byte[16];
        System.arraycopy(keyPart1, 0, keyMaterial, 0, 4);
        System.arraycopy(keyPart2, 0, keyMaterial, 4, 4);
        System.arraycopy(keyPart3, 0, keyMaterial, 8, 4);
        System.arraycopy(keyPart4, 0, keyMaterial, 12, 4);
        byte[] seed = SealCodec.aesCrypt(true, keyMaterial, input, (byte) 1, null);
        ByteUtils.clearBytes(keyMaterial);
        return seed;
    }

    /**
     * Decrypts a fresh 16-byte block under the verification key. The first 3 bytes of the result
     * must equal header.check, or -4074 is thrown.
     */
    public static void verifyChallenge(Token2 context, PacketParser.ExtHeader header) throws ErrorCodeException {
        byte[] temp = new byte[3];
        byte[] decrypted = SecurityUtils.decryptOrReturnError((byte) 3, (byte) 1, context.state.ivA, null, new byte[16]).data;
        System.arraycopy(decrypted, 0, temp, 0, 3);

        if (!SecureStorage.arrayEquals(temp, header.check)) {
            throw new ErrorCodeException(-4074);
        }
    }

    // Probes for platform classes by name; returns 7 or 15 for the one found, 1 otherwise
    public static byte detectRuntime() {
        try {
            try {
                // Probes run in order and the first class found wins, so 7 takes precedence over
                // 15.
                Class.forName(new String(new byte[]{97, 110, 100, 114, 111, 105, 100, 46, 97, 112, 112, 46, 65, 99, 116, 105, 118, 105, 116, 121}));
                return (byte) 7;
            } catch (ClassNotFoundException e) {
                try {
                    Class.forName(new String(new byte[]{106, 97, 118, 97, 120, 46, 109, 105, 99, 114, 111, 101, 100, 105, 116, 105, 111, 110, 46, 109, 105, 100, 108, 101, 116, 46, 77, 73, 68, 108, 101, 116}));
                    return (byte) 15;
                } catch (ClassNotFoundException failure) {
                    return (byte) 1;
                }
            }
        } catch (Exception e) {
            // Any other Exception also yields 1; Errors are not caught.
            return (byte) 1;
        }
    }

    public static Token2 decryptResponse(byte[] encryptedRequest, byte[] ensr, CryptoHeader info, String principal) throws Exception {
        Token2 token = validateResponse(encryptedRequest, ensr, info, principal);
        // Order matters: the payload for the MAC check is derived from sessionKey before
        // sessionKey is wiped at the next clear.
        byte[] sessionKey = SealCodec.sealMessage(token, principal, false);
        byte[] primaryTag = SecurityUtils.TAG_B1;
        byte[] ensrTag = SecurityUtils.TAG_B0;
        byte[] payload = SealCodec.padAndEncrypt(sessionKey, primaryTag);
        if (info.macCheck != 0) {
            byte[] key = ByteUtils.hexToBytes(info.hex);
            // macDataHex must decode to at least 8 bytes, and its last 8 are dropped. For example,
            // 24 bytes give a 16-byte key; fewer than 8 throw NegativeArraySizeException.
            byte[] data = new byte[key.length - 8];
            System.arraycopy(key, 0, data, 0, data.length);
            byte[] hiddenbranch = SecurityUtils.encryptWithKeyAndIv((byte) 3, data, payload).data;
            byte[] firstEights = new byte[8];
            System.arraycopy(hiddenbranch, 0, firstEights, 0, 8);
            String res = ByteUtils.toHexString(firstEights);
            // Exact string comparison, so macHex must use the same letter case as toHexString.
            if (info.checksum.compareTo(res) != 0) {
                throw new ErrorCodeException(-4071);
            }
        }
        ByteUtils.clearBytes(payload);
        byte[] response = SealCodec.padAndEncrypt(sessionKey, ensrTag);
        ByteUtils.clearBytes(sessionKey);
        String responseToCheck;
        if (!info.payloadEncrypted) {
            responseToCheck = info.payloadHex;
        } else {
            byte[] view = ByteUtils.hexToBytes(info.sessionData);
            byte[] extended = new byte[16];
            // ivHex may decode to at most 16 bytes. Shorter values are zero-filled on the right,
            // e.g. 8 bytes become 8 bytes plus 8 zeros.
            System.arraycopy(view, 0, extended, 0, view.length);
            byte[] encrypted = SealCodec.aesCrypt(false, response, ByteUtils.hexToBytes(info.payloadHex), (byte) 4, extended);
            responseToCheck = ByteUtils.toHexString(encrypted);
        }
        // info is modified in place: payloadHex now holds plaintext hex and the encrypted flag is
        // cleared.
        info.payloadHex = responseToCheck;
        info.payloadEncrypted = false;

        ByteUtils.clearBytes(response);
        return token;
    }

    // Loads the token of a password activation, as validateResponse.
    public static Token2 load(byte[] staticVector, byte[] dynamicVector, CryptoHeader info, String deviceId) throws ErrorCodeException {
        return validateResponse(staticVector, dynamicVector, info, deviceId);
    }

    /**
     * Checks run in this order: null info (-4067), empty principal (-4064), parse, sync off
     * (-4075), serial mismatch (-4076).
     */
    public static Token2 validateResponse(byte[] encryptedRequest, byte[] ensr, CryptoHeader info, String principal) throws ErrorCodeException {
        if (info == null) {
            throw new ErrorCodeException(-4067);
        }
        if (ByteUtils.isNullOrEmpty(principal)) {
            throw new ErrorCodeException(-4064);
        }
        Token2 token = DeviceInitializer.parseToken(encryptedRequest, ensr);
        Profile profile = token.profile;
        if (!profile.sync) {
            throw new ErrorCodeException(-4075);
        }
        if (!profile.serial.equals(info.serialNumber)) {
            throw new ErrorCodeException(-4076);
        }
        return token;
    }
}
