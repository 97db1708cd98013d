/*
 * Builds the format strings the store uses, once, when the class loads: five four-character codes
 * from the byte loops below and three values from Base64Codec. SecureStorageImpl uses
 * PRIMARY_VALUE between file entries, SECONDARY_VALUE inside each entry, TERTIARY_VALUE as the
 * SecretKeyFactory provider name and QUINARY_CODE as the file header.
 */
package secure.storage;

import codec.Base64Codec;

public final class StorageConstants {

    /**
     * Created first in textual order, before the static blocks run.
     */
    public static final StorageConstants INSTANCE = new StorageConstants();

    static {
        // Each code block passes four table ints through fixed arithmetic, masks with 255 so each
        // fits a byte, and builds the string with the platform default charset.
        int[] arr = {74, 73, 72, 70};
        byte[] temp = new byte[4];
        for (int idx = 0; idx < 4; idx++) {
            int val = (arr[idx] + idx) ^ 63;
            val -= 245;
            val -= 80;
            val &= 255;
            temp[idx] = (byte) val;
        }

        PRIMARY_CODE = new String(temp);
    }

    static {
        int[] arr = {59, 59, 59, 61};
        byte[] temp = new byte[4];
        for (int idx = 0; idx < 4; idx++) {
            int val = arr[idx];
            val -= 11;
            val ^= idx;
            val ^= idx;
            val &= 255;
            temp[idx] = (byte) val;
        }

        SECONDARY_CODE = new String(temp);
    }

    static {
        int[] arr = {23, 24, 25, 29};
        byte[] temp = new byte[4];
        for (int idx = 0; idx < 4; idx++) {
            int val = arr[idx];
            val -= idx;
            val += 67;
            val -= 42;
            val &= 255;
            temp[idx] = (byte) val;
        }

        TERTIARY_CODE = new String(temp);
    }

    static {
        int[] arr = {80, 80, 80, 88};
        byte[] temp = new byte[4];
        for (int idx = 0; idx < 4; idx++) {
            int val = arr[idx];
            // A one-bit right rotation within the byte, before the offset is added.
            val = ((val & 255) >> 1) | (val << 7);
            val &= 255;
            val += 8;
            val &= 255;
            temp[idx] = (byte) val;
        }

        QUATERNARY_CODE = new String(temp);
    }

    static {
        int[] arr = {101, 101, 101, 90};
        byte[] temp = new byte[4];
        for (int idx = 0; idx < 4; idx++) {
            int val = arr[idx];
            val ^= 68;
            val += 157;
            val ^= 142;
            val &= 255;
            temp[idx] = (byte) val;
        }

        QUINARY_CODE = new String(temp);
    }

    static {
        PRIMARY_VALUE = Base64Codec.primaryValue();
    }

    static {
        SECONDARY_VALUE = Base64Codec.secondaryValue();
    }

    static {
        TERTIARY_VALUE = Base64Codec.tertiaryValue();
    }

    /**
     * Blank finals assigned by the static blocks above; the TEXT_ aliases must stay after those
     * blocks to read the assigned values.
     */
    public static final String PRIMARY_CODE;
    public static final String SECONDARY_CODE;

    public static final String TERTIARY_CODE;

    public static final String QUATERNARY_CODE;
    public static final String QUINARY_CODE;
    public static final String PRIMARY_VALUE;
    public static final String SECONDARY_VALUE;
    public static final String TERTIARY_VALUE;

    // The names the store's reader uses: the version codes, then the entry separator and the
    // separator inside an entry.
    public static final String TEXT_1 = PRIMARY_CODE;
    public static final String TEXT_2 = SECONDARY_CODE;
    public static final String TEXT_3 = TERTIARY_CODE;
    public static final String TEXT_4 = QUATERNARY_CODE;
    public static final String TEXT_5 = QUINARY_CODE;
    public static final String TEXT_6 = PRIMARY_VALUE;
    public static final String TEXT_7 = SECONDARY_VALUE;

}
