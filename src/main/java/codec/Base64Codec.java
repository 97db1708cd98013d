package codec;

import java.io.Closeable;

import kotlin.io.CloseableKt;

import security.SecurityUtils;
import strings.StringTable;

/**
 * Shared encoding helpers and constants.
 */
public final class Base64Codec {

    /** The lower-case hex digits, indexed by nibble value. */
    public static final char[] DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private Base64Codec() {
    }

    /**
     * Separator between two entries of a secure-store file. A control character, so it cannot be
     * part of a valid key or string value.
     */
    public static String primaryValue() {
        return String.valueOf((char) 0x1e);
    }

    /**
     * Separator between the name, the value and the type marker of one secure-store entry.
     */
    public static String secondaryValue() {
        return String.valueOf((char) 0x1f);
    }

    /**
     * Name of the keystore that holds the secure store's device keys.
     */
    public static String tertiaryValue() {
        return StringTable.get(9417);
    }

    /**
     * True for null and for an empty array.
     */
    public static boolean isEmpty(byte[] data) {
        return data == null || data.length == 0;
    }

    /**
     * Closes the resource after a use that ended with cause (null when it ended normally); a
     * failure to close is added to cause as suppressed.
     */
    public static void closeResource(Closeable resource, Throwable cause) {
        CloseableKt.closeFinally(resource, cause);
    }

    public static void closeSafely(Closeable resource, Throwable cause) {
        closeResource(resource, cause);
    }

    /** The hex text of the bytes, with the digits of the message format (SecurityUtils.hexEncode). */
    public static String encode(byte[] bytes) {
        return SecurityUtils.hexEncode(bytes);
    }

    /** The bytes of hex text of even length; any other character throws (SecurityUtils.hexDecode). */
    public static byte[] decode(String hex) {
        return SecurityUtils.hexDecode(hex);
    }
}
