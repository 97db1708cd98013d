package codec;

import strings.StringTable;

/**
 * Shared encoding helpers and constants.
 */
public final class Base64Codec {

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
}
