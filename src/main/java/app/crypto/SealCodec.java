package app.crypto;

import com.cyvevex.digipass.sdk.obfuscated.ErrorCodeException;
import crypto.CryptoResult;
import security.SecurityUtils;
import strings.StringTable;
import util.ByteUtils;

public final class SealCodec {

    public static final class TlvTag {
        public byte tag;
        public boolean critical;
    }

    // Parts of the 64-byte key material used by computeMac
    public static final byte[] macKeyPart1 = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static final byte[] macKeyPart2 = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static final byte[] macKeyPart3 = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static final byte[] macKeyPart4 = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * A non-zero status throws, with the status number appended to the message.
     */
    public static byte[] aesCrypt(boolean decrypt, byte[] key, byte[] data, byte zone, byte[] mask) throws Exception {
        CryptoResult result;
        if (decrypt) {
            result = SecurityUtils.decryptOrReturnError((byte) 3, zone, key, mask, data);
        } else {
            result = SecurityUtils.encryptOrReturnError((byte) 3, zone, key, mask, data);
        }

        if (result.status != 0) {
            throw new Exception(StringTable.get(6108) + result.status);
        }

        return result.data;
    }

    // The cipher of the password activation, as aesCrypt.
    public static byte[] cipher(boolean decrypt, byte[] key, byte[] data, byte zone, byte[] mask) throws Exception {
        return aesCrypt(decrypt, key, data, zone, mask);
    }

    // The device secret of the password activation: the key computeMac derives from the device id.
    public static byte[] deriveStorageSecret(Token2 context, String deviceId) {
        return computeMac(context, deviceId);
    }

    // Pads the material to one 16-byte block and runs it through the cipher with the given key
    public static byte[] padAndEncrypt(byte[] key, byte[] material) {
        byte[] padded = new byte[16];
        System.arraycopy(material, 0, padded, 0, material.length);
        byte padByte = (byte) (16 - material.length);
        for (int i = material.length; i < padded.length; i++) {
            padded[i] = padByte;
        }

        return SecurityUtils.decryptOrReturnError((byte) 3, (byte) 1, key, null, padded).data;
    }

    public static void verifyTlv(byte[] mac, byte[] pin) throws ErrorCodeException {
        // An all-zero pin leaves mac untouched.
        if (ByteUtils.isAllZero(pin)) {
            return;
        }

        TlvTag target = new TlvTag();
        // High nibble plus one gives the tag; low nibble 1 marks critical. For example, 0x31 gives
        // tag 4, critical.
        target.tag = (byte) (((pin[1] >> 4) & 0x0F) + 1);
        target.critical = (pin[1] & 0x0F) == 1;

        TlvTag[] extras = new TlvTag[pin.length - 2];
        for (int i = 0; i < extras.length; i++) {
            TlvTag current = new TlvTag();
            current.tag = (byte) (((pin[i + 2] >> 4) & 0x0F) + 1);
            current.critical = (pin[i + 2] & 0x0F) == 1;
            extras[i] = current;
        }

        DeviceInitializer.checkStructure(mac);
        if (mac[1] != 8) {
            throw new ErrorCodeException(-4003);
        }

        // Bytes 2-3 are a big-endian length that must equal the bytes after the header; 0x01 0x02
        // means 258.
        int encayptedLen = ((mac[2] & 255) << 8) + (mac[3] & 255);
        if (encayptedLen != mac.length - 4) {
            throw new ErrorCodeException(-4002);
        }

        if (ByteUtils.isAllZero(mac)) {
            return;
        }

        int pos = 4;
        int tlvType = 9;
        boolean critical = false;
        while (pos < mac.length) {
            byte tag = mac[pos++];
            if (pos >= mac.length) {
                throw new ErrorCodeException(-4003);
            }

            int len = mac[pos++] & 255;
            // Every element needs at least one byte after its length byte, even when its length is
            // zero.
            if (pos >= mac.length) {
                throw new ErrorCodeException(-4003);
            }

            int valueStart = pos;
            pos = valueStart + len;
            if (pos > mac.length) {
                throw new ErrorCodeException(-4003);
            }

            // Tag 61 routes writes to target and 17 back to the extras. Tag 20's first value byte
            // selects an extra, counting from 1. Tag 41 overwrites one byte with the source's tag,
            // 43 with its critical flag.
            if (tag == 61) {
                critical = true;
            } else if (tag == 17) {
                critical = false;
            } else {
                if (tag == 20) {
                    tlvType = mac[valueStart];
                    pos = valueStart + 1;
                    continue;
                }

                if (tag != 41 && tag != 43) {
                    // Other tags are skipped with their whole value.
                    continue;
                }

                TlvTag src = critical ? target : (tlvType >= 1 && tlvType <= extras.length ? extras[tlvType - 1] : null);
                if (src != null) {
                    if (tag == 41) {
                        mac[valueStart] = src.tag;
                    } else {
                        mac[valueStart] = (byte) (src.critical ? 1 : 0);
                    }
                    pos = valueStart + 1;
                    continue;
                }
                // A leaf with no source is skipped with its whole value, like other tags.
                continue;
            }

            // Continue parsing inside the value of this element
            pos = valueStart;
        }
    }

    /**
     * The 64 bytes from the four 16-byte parts are passed as a 128-character hex string.
     */
    public static byte[] computeMac(Token2 context, String message){
        byte[] textBytes = OtpCrypto.deriveString(context).getBytes();
        byte[] keyMaterial = new byte[64];
        System.arraycopy(macKeyPart1, 0, keyMaterial, 0, 16);
        System.arraycopy(macKeyPart2, 0, keyMaterial, 16, 16);
        System.arraycopy(macKeyPart3, 0, keyMaterial, 32, 16);
        System.arraycopy(macKeyPart4, 0, keyMaterial, 48, 16);
        return OtpCrypto.deriveKeyWith(textBytes, context, message, ByteUtils.toHexString(keyMaterial));
    }

    /**
     * isEncr selects encryptionSecret, otherwise primarySecret. The derived key is wiped only if
     * aesCrypt returns normally.
     */
    public static byte[] sealMessage(Token2 context, String key, boolean isEncr) throws Exception {
        byte[] output = computeMac(context, key);
        byte[] inputData;
        if (isEncr) {
            inputData = context.state.encryptionSecret;
        } else {
            inputData = context.state.primarySecret;
        }

        byte[] encryptedData = aesCrypt(false, output, inputData, (byte) 2, null);
        ByteUtils.clearBytes(output);
        return encryptedData;
    }
}
