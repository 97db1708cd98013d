package util;

import app.util.CryptoHelper;

/**
 * The byte and hex helpers of app.util.CryptoHelper under the names the token code calls them by.
 */
public final class ByteUtils {

    private ByteUtils() {
    }

    public static byte[] hexToBytes(String hex) {
        return CryptoHelper.hexToBytes(hex);
    }

    // Upper-case hex, two digits per byte.
    public static String toHexString(byte[] bytes) {
        return CryptoHelper.bytesToHex(bytes);
    }

    public static void clearBytes(byte[] data) {
        CryptoHelper.clearBytes(data);
    }

    public static boolean isNullOrEmpty(String text) {
        return CryptoHelper.isNullOrEmpty(text);
    }

    // Null and empty arrays count as all zero.
    public static boolean isAllZero(byte[] bytes) {
        return CryptoHelper.isAllZero(bytes);
    }
}
