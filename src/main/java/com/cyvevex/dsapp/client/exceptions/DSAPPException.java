/*
 * Defines a checked exception that carries an integer error code and builds its message text on
 * demand from that code. Each message comes from a fixed int table run through a per-case
 * arithmetic transform into bytes, which new String decodes with the platform default charset.
 * That work happens either inside the switch in getMessage or in one of the static helpers it
 * calls. Several codes join a helper's text, a decimal number and a shared trailing text built at
 * the start of getMessage. The Throwable constructor fixes the code to -4501 and keeps the cause
 * in this class's own field, which getCause returns.
 */
package com.cyvevex.dsapp.client.exceptions;

import strings.MessageBytes;

public class DSAPPException extends Exception {

    /**
     * Set once by each constructor and read only by getMessage's switch and getErrorCode. A code
     * that has no case label falls through to the default arm rather than failing.
     */
    private final int errorCode;
    /**
     * Filled only by the Throwable constructor and left null by the int constructor. Neither
     * constructor passes it to a Throwable super constructor, so the overridden getCause below is
     * what exposes it.
     */
    private Throwable cause;

    /**
     * Accepts any int. The cause stays null, so getCause returns null for exceptions built this
     * way.
     */
    public DSAPPException(final int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Fixes the code to -4501, so getMessage returns messageFor4501() for any wrapped throwable;
     * the cause's own message does not appear in the text.
     */
    public DSAPPException(final Throwable cause) {
        this.errorCode = -4501;
        this.cause = cause;
    }

    /**
     * Turns each table entry into a byte by XORing it with its index. The array size, the loop
     * bound and the table length are all 14; if they drifted apart, the loop would throw
     * ArrayIndexOutOfBoundsException. The same pattern of matching sizes holds in each helper and
     * each switch arm below. getMessage returns this text for code -4501.
     */
    public static String messageFor4501() {
        byte[] arrayOfByte = new byte[14];
        int[] arrayOfInt = new int[] { 73, 111, 118, 102, 118, 107, 103, 107, 40, 108, 120, 121, 99, 127 };
        for (int j = 0; j < 14; j++) {
            arrayOfByte[j] = ((byte)(arrayOfInt[j] ^ j));
        }
        return new String(arrayOfByte);
    }

    /**
     * Adds twice the index plus 9 (234 - 225) to each entry. The byte cast keeps only the low 8
     * bits, so a sum of 300 is stored as 44. getMessage's -4504 arm appends the text "32" and the
     * shared trailing part to the result.
     */
    public static String prefixFor4504() {
        byte[] data = new byte[36];
        int[] codes = {64, 99, 86, 96, 97, 95, 80, 76, 91, 5, 38, 41, 50, 253, 70, 62, 80, 245, 63, 54, 61, 52, 63, 49, 245, 229, 16, 54, 50, 49, 219, 27, 28, 213, 20, 209};
        for (int i = 0; i < 36; i++) {
            data[i] = ((byte) ((codes[i] + i + i + 234 - 225)));
        }

        return new String(data);
    }

    /**
     * The masked shift pair is an 8-bit rotation left by two bits: the top two bits wrap to the
     * bottom. For example, 193 (11000001) becomes 7 (00000111). getMessage's -4508 arm follows the
     * result with "64" and the trailing part.
     */
    public static String prefixFor4508() {
        byte[] data = new byte[47];
        int[] codes = {82, 155, 216, 219, 156, 156, 89, 216, 29, 8, 208, 27, 90, 89, 155, 29, 8, 28, 156, 90, 157, 88, 29, 89, 8, 218, 89, 94, 8, 153, 219, 156, 91, 88, 29, 139, 8, 83, 93, 220, 29, 8, 152, 89, 8, 88, 8};
        for (int i = 0; i < 47; i++) {
            int code = codes[i];
            data[i] = ((byte) (((code & 0xFF) >> 6 | code << 2) & 0xFF));
        }

        return new String(data);
    }

    /**
     * By Java precedence the expression is ((codes[i] + i) ^ i) ^ 0xD7, because addition binds
     * tighter than XOR. Only then does the cast truncate. This result is used by the -4507 arm.
     */
    public static String prefixFor4507() {
        byte[] data = new byte[47];
        int[] codes = {158, 183, 180, 184, 157, 155, 174, 172, 163, 245, 148, 165, 166, 178, 169, 157, 215, 165, 165, 154, 161, 142, 159, 142, 215, 140, 142, 154, 207, 137, 142, 135, 112, 97, 123, 183, 175, 154, 94, 92, 99, 181, 117, 110, 175, 110, 171};
        for (int i = 0; i < 47; i++) {
            data[i] = ((byte) (codes[i] + i ^ i ^ 0xD7));
        }

        return new String(data);
    }

    /**
     * XORs each entry with both its index and 0x3A. Because XOR is order-free, the two masks could
     * be swapped without changing any byte. This result feeds the -4514 arm.
     */
    public static String prefixFor4514() {
        byte[] data = new byte[45];
        int[] codes = {115, 85, 91, 86, 76, 77, 89, 94, 70, 19, 117, 95, 85, 69, 77, 69, 94, 78, 76, 9, 64, 64, 66, 78, 71, 80, 0, 71, 73, 85, 73, 68, 110, 53, 56, 84, 107, 108, 104, 61, 112, 118, 48, 112, 54};
        for (int i = 0; i < 45; i++) {
            data[i] = ((byte) (codes[i] ^ i ^ 0x3A));
        }

        return new String(data);
    }

    /**
     * The +i and -i cancel, so each byte is simply the entry minus 73, reduced to 8 bits by the
     * cast. The -4513 arm uses this.
     */
    public static String prefixFor4513() {
        byte[] data = new byte[45];
        int[] codes = {146, 183, 172, 184, 187, 187, 174, 172, 189, 105, 142, 183, 172, 187, 194, 185, 189, 174, 173, 105, 183, 184, 183, 172, 174, 188, 105, 181, 174, 183, 176, 189, 177, 119, 105, 150, 190, 188, 189, 105, 171, 174, 105, 170, 105};
        for (int i = 0; i < 45; i++) {
            data[i] = ((byte) ((codes[i] + i - 73 - i)));
        }

        return new String(data);
    }

    /**
     * Rotates each entry right by three bits, because the low three bits move to the top. It then
     * adds 39 - 204, which is -165. The cast wraps negative sums into the byte range. The result
     * feeds the -4511 arm, which adds "128".
     */
    public static String prefixFor4511() {
        byte[] data = new byte[56];
        int[] codes = {119, 152, 64, 160, 184, 184, 80, 64, 200, 46, 87, 152, 64, 184, 240, 168, 200, 80, 72, 46, 192, 80, 184, 216, 80, 184, 46, 168, 208, 56, 136, 112, 64, 46, 128, 80, 240, 46, 88, 160, 184, 144, 48, 200, 158, 46, 151, 208, 192, 200, 46, 56, 80, 46, 48, 46};
        for (int i = 0; i < 56; i++) {
            int code = codes[i];
            data[i] = ((byte) (((((code & 0xFF) >> 3 | code << 5) & 0xFF) + 39 - 204)));
        }

        return new String(data);
    }

    /**
     * First computes (codes[i] - i) ^ i, since subtraction binds tighter than XOR. It then rotates
     * that value left by two bits within its low byte and XORs it with 0xDB. The -4510 arm uses
     * this result.
     */
    public static String prefixFor4510() {
        byte[] data = new byte[56];
        int[] codes = {164, 109, 46, 49, 114, 116, 175, 48, 235, 0, 183, 113, 46, 116, 180, 244, 11, 207, 15, 0, 82, 207, 146, 147, 207, 140, 254, 12, 211, 144, 17, 210, 46, 0, 48, 175, 176, 0, 241, 175, 109, 47, 235, 242, 125, 0, 185, 179, 74, 11, 254, 144, 207, 0, 206, 0};
        for (int i = 0; i < 56; i++) {
            int code = codes[i] - i ^ i;
            data[i] = ((byte) (((((code & 0xFF) >> 6 | code << 2) & 0xFF) ^ 0xDB)));
        }
        return new String(data);
    }

    /**
     * Adds 194 plus the index to each entry, and the cast wraps the sum modulo 256. The default
     * arm of getMessage places the raw error code after this text, so a code of 7 produces this
     * prefix followed by "7".
     */
    public static String unknownCodePrefix() {
        byte[] data = new byte[20];
        int[] codes = {147, 171, 167, 169, 169, 176, 166, 87, 155, 167, 166, 162, 164, 81, 147, 158, 146, 146, 102, 75};
        for (int i = 0; i < 20; i++) {
            data[i] = ((byte) (codes[i] + 194 + i));
        }
        return new String(data);
    }

    /**
     * Each byte is the entry XORed with its index. The -4502 arm puts "512" and suffixFor4502()
     * after it.
     */
    public static String prefixFor4502() {
        byte[] data = new byte[41];
        int[] codes = new int[] {65, 98, 118, 106, 114, 100, 114, 110, 103, 103, 42, 123, 109, 126, 125, 120, 127, 99, 118, 51, 96, 122, 121, 55, 116, 118, 116, 124, 50, 61, 82, 118, 77, 72, 86, 70, 64, 5, 82, 72, 8};
        for (int i = 0; i < 41; i++) {
            data[i] = ((byte) (codes[i] ^ i));
        }
        return new String(data);
    }

    /**
     * Evaluates as ((codes[i] + 188) ^ 0x39) + 65, with the cast applied last. The -4503 arm uses
     * this.
     */
    public static String prefixFor4503() {
        byte[] data = new byte[32];
        int[] codes = new int[] {127, 130, 111, 42, 87, 97, 69, 42, 88, 81, 86, 86, 42, 91, 76, 42, 97, 89, 90, 78, 69, 24, 42, 121, 81, 79, 78, 42, 92, 97, 42, 93};
        for (int i = 0; i < 32; i++) {
            data[i] = ((byte) ((codes[i] + 188 ^ 0x39) + 65));
        }
        return new String(data);
    }

    /**
     * Subtracts the index from each entry. This text is used only by the -4502 arm, after the
     * number 512.
     */
    public static String suffixFor4502() {
        byte[] data = new byte[12];
        int[] codes = new int[] {32, 100, 106, 100, 118, 102, 105, 123, 109, 123, 125, 57};
        for (int i = 0; i < 12; i++) {
            data[i] = ((byte) (codes[i] - i));
        }
        return new String(data);
    }

    /**
     * Subtracts the index from each entry. The -4506 arm follows it with "64" and the trailing
     * part.
     */
    public static String prefixFor4506() {
        byte[] data = new byte[44];
        int[] codes = new int[] {67, 109, 107, 104, 114, 121, 38, 119, 122, 114, 128, 108, 128, 114, 46, 122, 117, 138, 50, 129, 137, 129, 130, 55, 135, 139, 58, 128, 137, 141, 146, 152, 78, 65, 111, 152, 151, 153, 70, 137, 141, 73, 139, 75};
        for (int i = 0; i < 44; i++) {
            data[i] = ((byte) (codes[i] - i));
        }
        return new String(data);
    }

    /**
     * The table holds a single entry, so the loop runs once with i = 0 and the subtraction has no
     * effect. The -4534 and -4527 arms append this after the number 512, and the -4526 arm appends
     * it after 4.
     */
    public static String numberSuffix() {
        byte[] data = new byte[1];
        int[] codes = new int[] {46};
        for (int i = 0; i < 1; i++) {
            data[i] = ((byte) (codes[i] - i));
        }
        return new String(data);
    }

    /**
     * Adds 73 to each entry. Entries near the top of the range wrap on the cast; a hypothetical
     * 200 would become 273 and be stored as 17. The -4512 arm uses this.
     */
    public static String prefixFor4512() {
        byte[] data = new byte[42];
        int[] codes = new int[] {252, 37, 26, 41, 48, 39, 43, 28, 27, 215, 37, 38, 37, 26, 28, 42, 215, 37, 44, 35, 35, 215, 38, 41, 215, 28, 36, 39, 43, 48, 229, 215, 4, 44, 42, 43, 215, 25, 28, 215, 24, 215};
        for (int i = 0; i < 42; i++) {
            data[i] = ((byte) (codes[i] + 73));
        }
        return new String(data);
    }

    /**
     * Subtracts 181 and the index. Results below zero become their two's-complement byte, so -1 is
     * stored as 0xFF. The -4509 arm uses this.
     */
    public static String prefixFor4509() {
        byte[] data = new byte[53];
        int[] codes = new int[] {250, 36, 26, 42, 50, 42, 47, 33, 33, 222, 50, 37, 51, 56, 40, 54, 229, 54, 60, 42, 53, 51, 46, 236, 56, 51, 72, 240, 63, 71, 63, 64, 245, 69, 73, 248, 62, 71, 75, 80, 86, 12, 255, 45, 86, 85, 87, 4, 71, 75, 7, 73, 9};
        for (int i = 0; i < 53; i++) {
            data[i] = ((byte) (codes[i] - 181 - i));
        }
        return new String(data);
    }

    /**
     * The -i, +i and -i reduce to a single -i, so each byte is the entry minus its index minus
     * 104. The -4505 arm uses this.
     */
    public static String prefixFor4505() {
        byte[] data = new byte[36];
        int[] codes = new int[] {177, 215, 205, 218, 222, 223, 211, 210, 228, 145, 181, 187, 199, 149, 225, 220, 241, 153, 224, 234, 238, 234, 223, 243, 174, 161, 207, 248, 247, 249, 166, 233, 237, 169, 235, 171};
        for (int i = 0; i < 36; i++) {
            data[i] = ((byte) ((codes[i] - i + i - i - 104)));
        }
        return new String(data);
    }

    // Builds the message text that belongs to the error code.
    @Override
    public final String getMessage() {
        // Builds the shared trailing text before the switch on every call, whichever arm runs.
        // Each byte is the entry plus its index. The arms for -4523 to -4521, -4517 to -4515,
        // -4514 to -4503 (except -4502) append it; all other arms ignore it.
        byte[] data = new byte[20];
        int[] codes = new int[] {32, 103, 99, 117, 93, 95, 95, 92, 97, 100, 87, 97, 20, 102, 102, 99, 89, 93, 85, 27};

        for (int i = 0; i < 20; i++) {
            data[i] = ((byte) (codes[i] + i));
        }

        // Decodes with the platform default charset, like every other new String(byte[]) call in
        // this class.
        String part = new String(data);
        // Every arm ends in a return, so no case falls through into the next. Each arm reallocates
        // data and codes at its own length and rebuilds the text from scratch, so nothing is
        // cached between calls.
        switch (this.errorCode) {
            // Each byte is the entry plus its index minus 51, wrapped to 8 bits by the cast.
            case -5711:
                data = new byte[35];
                codes = new int[] {134, 151, 163, 166, 148, 160, 77, 145, 155, 146, 142, 149, 140, 152, 134, 144, 67, 141, 134, 153, 63, 140, 146, 136, 135, 58, 136, 138, 55, 123, 130, 132, 135, 139, 63};
                for (int i = 0; i < 35; i++) {
                    data[i] = ((byte) ((codes[i] + i - 51)));
                }
                return new String(data);
            // Evaluates as (codes[i] - i) ^ i, because subtraction binds tighter than XOR.
            case -5710:
                data = new byte[46];
                codes = new int[] {83, 97, 112, 122, 40, 113, 110, 107, 111, 132, 130, 121, 123, 134, 60, 120, 143, 116, 145, 133, 116, 80, 76, 117, 132, 82, 145, 137, 139, 134, 92, 156, 101, 34, 108, 105, 128, 105, 104, 105, 115, 105, 113, 117, 108, 48};
                for (int i = 0; i < 46; i++) {
                    data[i] = ((byte) (codes[i] - i ^ i));
                }
                return new String(data);
            // Evaluates as (((codes[i] ^ i) - 87) ^ i) - i. The index is mixed in twice by XOR and
            // once by subtraction, so the index-dependent steps must keep this order.
            case -5720:
                data = new byte[59];
                codes = new int[] {170, 191, 204, 207, 196, 205, 207, 112, 218, 183, 234, 124, 220, 192, 216, 199, 249, 248, 174, 175, 231, 98, 253, 213, 237, 233, 241, 244, 177, 106, 213, 237, 37, 33, 41, 220, 147, 43, 50, 51, 35, 158, 215, 57, 155, 136, 141, 152, 202, 206, 202, 222, 204, 49, 197, 53, 209, 213, 147};
                for (int i = 0; i < 59; i++) {
                    data[i] = ((byte) (((codes[i] ^ i) - 87 ^ i) - i));
                }
                return new String(data);
            case -5719:
                data = new byte[26];
                codes = new int[] {83, 99, 111, 105, 89, 101, 90, 12, 91, 67, 81, 244, 70, 67, 76, 48, 224, 45, 46, 244, 61, 59, 56, 56, 41, 250};
                for (int i = 0; i < 26; i++) {
                    // The byte here depends on MessageBytes.b as well as the table, so a change to that
                    // helper changes this message.
                    data[i] = ((byte) MessageBytes.b((codes[i] ^ i), i, i, i));
                }
                return new String(data);
            // Adds 66 + 181 = 247. Modulo 256 that equals subtracting 9, which is what the byte
            // cast yields.
            case -5718:
                data = new byte[60];
                codes = new int[] {76, 117, 114, 110, 119, 125, 41, 121, 123, 114, 127, 106, 125, 110, 41, 116, 110, 130, 41, 114, 119, 108, 120, 123, 123, 110, 108, 125, 41, 111, 120, 123, 118, 106, 125, 55, 41, 82, 125, 41, 118, 126, 124, 125, 41, 107, 110, 41, 113, 110, 129, 106, 109, 110, 108, 114, 118, 106, 117, 55};
                for (int i = 0; i < 60; i++) {
                    data[i] = ((byte) (codes[i] + 66 + 181));
                }
                return new String(data);
            // Each byte is the entry plus its index. Entries above 255 after the addition wrap on
            // the cast.
            case -5717:
                data = new byte[67];
                codes = new int[] {67, 107, 103, 98, 106, 111, 26, 105, 106, 96, 108, 86, 104, 88, 18, 92, 85, 104, 14, 86, 90, 97, 75, 85, 81, 75, 20, 5, 45, 87, 2, 69, 79, 68, 81, 253, 74, 74, 78, 249, 69, 56, 74, 56, 60, 243, 53, 61, 57, 52, 60, 65, 236, 48, 58, 49, 45, 52, 43, 55, 37, 47, 226, 44, 37, 56, 236};
                for (int i = 0; i < 67; i++) {
                    data[i] = ((byte) (codes[i] + i));
                }
                return new String(data);
            // The sum of an entry and 125 can exceed 255. The & 0xFF on the right-shift operand
            // and the final mask make the left-by-two rotation act on that sum modulo 256.
            case -5716:
                data = new byte[55];
                codes = new int[] {83, 158, 221, 220, 30, 160, 139, 159, 31, 221, 32, 219, 160, 220, 139, 93, 220, 225, 139, 160, 94, 94, 139, 158, 94, 30, 92, 14, 139, 150, 221, 222, 221, 160, 220, 156, 139, 160, 94, 139, 208, 207, 15, 139, 91, 157, 219, 31, 219, 91, 160, 220, 31, 95, 14};
                for (int i = 0; i < 55; i++) {
                    int code = codes[i] + 125;
                    data[i] = ((byte) (((code & 0xFF) >> 6 | code << 2) & 0xFF));
                }
                return new String(data);
            // Adds 160 + 52 = 212, which after the cast matches subtracting 44.
            case -5715:
                data = new byte[33];
                codes = new int[] {111, 152, 149, 145, 154, 160, 76, 156, 158, 149, 162, 141, 160, 145, 76, 151, 145, 165, 76, 154, 161, 152, 152, 76, 155, 158, 76, 145, 153, 156, 160, 165, 90};
                for (int i = 0; i < 33; i++) {
                    data[i] = ((byte) (codes[i] + 160 + 52));
                }
                return new String(data);
            // Shifting right and left by four swaps the two nibbles of each entry. The code then
            // adds 221, and the cast wraps the result.
            case -5714:
                data = new byte[62];
                codes = new int[] {103, 136, 89, 153, 136, 89, 52, 136, 57, 184, 136, 9, 136, 89, 72, 248, 52, 232, 136, 201, 52, 200, 25, 104, 41, 89, 89, 136, 104, 121, 52, 152, 41, 89, 9, 72, 121, 21, 52, 198, 121, 52, 9, 137, 105, 121, 52, 88, 136, 52, 184, 136, 185, 72, 120, 136, 104, 200, 9, 72, 248, 21};
                for (int i = 0; i < 62; i++) {
                    int code = codes[i];
                    data[i] = ((byte) (((((code & 0xFF) >> 4 | code << 4) & 0xFF) + 221)));
                }
                return new String(data);
            // Evaluates as (((codes[i] + 156) ^ 0x1C) + 165) ^ i. The index enters only in the
            // final XOR.
            case -5737:
                data = new byte[24];
                codes = new int[] {24, 235, 228, 198, 53, 11, 55, 57, 57, 11, 60, 61, 51, 7, 4, 4, 251, 50, 54, 45, 51, 59, 53, 236};
                for (int i = 0; i < 24; i++) {
                    data[i] = ((byte) ((codes[i] + 156 ^ 0x1C) + 165 ^ i));
                }
                return new String(data);
            // Adds 27 + 34 = 61 and subtracts the index.
            case -5736:
                data = new byte[28];
                codes = new int[] {16, 41, 56, 57, 40, 47, 46, 234, 65, 49, 63, 55, 53, 57, 52, 51, 71, 61, 68, 68, 247, 62, 58, 67, 71, 65, 65, 12};
                for (int i = 0; i < 28; i++) {
                    data[i] = ((byte) (codes[i] + 27 - i + 34));
                }
                return new String(data);
            // Each byte is the entry XORed with its index.
            case -5735:
                data = new byte[56];
                codes = new int[] {69, 111, 97, 113, 125, 117, 114, 98, 108, 41, 110, 106, 120, 108, 46, 102, 126, 114, 125, 97, 102, 112, 117, 99, 56, 127, 117, 105, 113, 124, 106, 49, 0, 104, 86, 3, 73, 80, 85, 83, 8, 75, 79, 11, 68, 72, 86, 78, 84, 84, 81, 90, 89, 84, 90, 25};
                for (int i = 0; i < 56; i++) {
                    data[i] = ((byte) (codes[i] ^ i));
                }
                return new String(data);
            // Adds 106 and subtracts 111, so the net change is -5 per entry.
            case -5734:
                data = new byte[29];
                codes = new int[] {74, 115, 104, 119, 126, 117, 121, 106, 105, 37, 105, 102, 121, 102, 37, 115, 122, 113, 113, 37, 116, 119, 37, 106, 114, 117, 121, 126, 51};
                for (int i = 0; i < 29; i++) {
                    data[i] = ((byte) (codes[i] + 106 - 111));
                }
                return new String(data);
            // The -i and +i cancel, so each byte is the entry XORed with 0x19. The XOR applies
            // after the additive terms because of precedence.
            case -5733:
                data = new byte[60];
                codes = new int[] {92, 119, 122, 107, 96, 105, 109, 112, 118, 119, 57, 122, 118, 108, 119, 109, 124, 107, 57, 112, 119, 122, 118, 107, 107, 124, 122, 109, 57, 127, 118, 107, 116, 120, 109, 55, 57, 80, 109, 57, 116, 108, 106, 109, 57, 123, 124, 57, 113, 124, 97, 120, 125, 124, 122, 112, 116, 120, 117, 55};
                for (int i = 0; i < 60; i++) {
                    data[i] = ((byte) (codes[i] - i + i ^ 0x19));
                }
                return new String(data);
            // Evaluates as ((codes[i] - 187) ^ i) - i, with the cast applied last.
            case -5732:
                data = new byte[66];
                codes = new int[] {0, 41, 34, 49, 52, 43, 55, 50, 58, 57, 219, 32, 50, 74, 45, 71, 32, 77, 219, 42, 81, 40, 78, 89, 77, 34, 34, 79, 219, 79, 88, 77, 98, 111, 99, 45, 27, 15, 104, 109, 98, 111, 115, 27, 112, 74, 74, 71, 27, 93, 96, 27, 12, 25, 27, 104, 83, 94, 81, 98, 94, 71, 88, 73, 174, 233};
                for (int i = 0; i < 66; i++) {
                    data[i] = ((byte) ((codes[i] - 187 ^ i) - i));
                }
                return new String(data);
            // Subtracts 108 + 7 = 115 from each entry.
            case -5731:
                data = new byte[33];
                codes = new int[] {184, 225, 214, 229, 236, 227, 231, 220, 226, 225, 147, 214, 226, 232, 225, 231, 216, 229, 147, 225, 232, 223, 223, 147, 226, 229, 147, 216, 224, 227, 231, 236, 161};
                for (int i = 0; i < 33; i++) {
                    data[i] = ((byte) (codes[i] - 108 - 7));
                }
                return new String(data);
            // Computes (codes[i] + i) ^ i, rotates it right by three bits within the low byte,
            // then adds 139 before the cast.
            case -5730:
                data = new byte[45];
                codes = new int[] {22, 179, 197, 172, 238, 21, 186, 25, 47, 45, 210, 194, 55, 148, 194, 25, 31, 245, 146, 73, 245, 164, 205, 65, 156, 245, 51, 65, 55, 148, 130, 170, 108, 174, 210, 41, 110, 198, 202, 186, 182, 21, 114, 249, 5};
                for (int i = 0; i < 45; i++) {
                    int code = codes[i] + i ^ i;
                    data[i] = ((byte) (((((code & 0xFF) >> 3 | code << 5) & 0xFF) + 139)));
                }
                return new String(data);
            // Evaluates as ((codes[i] ^ i) + i) ^ i. The two XORs do not cancel because the
            // addition sits between them.
            case -5729:
                data = new byte[51];
                codes = new int[] {77, 62, 61, 35, 109, 99, 89, 102, 122, 123, 111, 86, 96, 45, 90, 84, 126, 116, 70, 123, 50, 53, 82, 76, 70, 124, 78, 67, 60, 78, 83, 82, 20, 193, 60, 0, 196, 203, 202, 199, 11, 49, 11, 5, 13, 12, 2, 52, 34, 32, 216};
                for (int i = 0; i < 51; i++) {
                    data[i] = ((byte) ((codes[i] ^ i) + i ^ i));
                }
                return new String(data);
            // The two XOR constants combine into a single XOR with 0xD1 (0x90 ^ 0x41).
            case -5728:
                data = new byte[18];
                codes = new int[] {156, 144, 146, 241, 191, 164, 189, 189, 241, 190, 163, 241, 180, 188, 161, 165, 168, 255};
                for (int i = 0; i < 18; i++) {
                    data[i] = ((byte) (codes[i] ^ 0x90 ^ 0x41));
                }
                return new String(data);
            case -5727:
                data = new byte[69];
                codes = new int[] {238, 0, 13, 17, 0, 13, 187, 17, 0, 13, 4, 1, 4, 254, 252, 15, 4, 10, 9, 187, 8, 0, 14, 14, 252, 2, 0, 187, 4, 9, 254, 10, 13, 13, 0, 254, 15, 187, 1, 10, 13, 8, 252, 15, 201, 187, 228, 15, 187, 8, 16, 14, 15, 187, 253, 0, 187, 3, 0, 19, 252, 255, 0, 254, 4, 8, 252, 7, 201};
                for (int i = 0; i < 69; i++) {
                    // The constant arguments make each byte depend only on its entry and on MessageBytes.b.
                    data[i] = ((byte) MessageBytes.b(codes[i], -19, 185, 191));
                }
                return new String(data);
            // Rotates each entry right by one bit. The two XORs then combine into one with 0xE8
            // (0x3 ^ 0xEB).
            case -5726:
                data = new byte[75];
                codes = new int[] {119, 27, 53, 61, 27, 53, 145, 61, 27, 53, 3, 29, 3, 23, 19, 57, 3, 15, 13, 145, 11, 27, 55, 55, 19, 31, 27, 145, 3, 13, 23, 15, 53, 53, 27, 23, 57, 145, 9, 27, 13, 31, 57, 1, 141, 145, 73, 27, 13, 31, 57, 1, 145, 11, 59, 55, 57, 145, 21, 27, 145, 189, 185, 145, 23, 1, 19, 53, 19, 23, 57, 27, 53, 55, 141};
                for (int i = 0; i < 75; i++) {
                    int code = codes[i];
                    data[i] = ((byte) (((((code & 0xFF) >> 1 | code << 7) & 0xFF) ^ 0x3 ^ 0xEB)));
                }
                return new String(data);
            // XORs each entry with its index, swaps the nibbles of the low byte, then subtracts
            // 81.
            case -5725:
                data = new byte[42];
                codes = new int[] {74, 106, 62, 127, 111, 57, 17, 123, 99, 53, 161, 112, 167, 70, 37, 83, 187, 29, 233, 4, 255, 126, 90, 91, 51, 146, 113, 12, 231, 113, 197, 196, 55, 45, 30, 52, 79, 206, 58, 123, 132, 222};
                for (int i = 0; i < 42; i++) {
                    int code = codes[i] ^ i;
                    data[i] = ((byte) (((((code & 0xFF) >> 4 | code << 4) & 0xFF) - 81)));
                }
                return new String(data);
            // Evaluates as (((codes[i] ^ 0x7E) + 61) ^ 0x61) + 141, with the cast last.
            case -5724:
                data = new byte[69];
                codes = new int[] {228, 255, 254, 2, 61, 55, 203, 53, 2, 57, 254, 5, 254, 4, 6, 55, 254, 56, 61, 203, 58, 2, 52, 52, 6, 0, 2, 203, 254, 61, 4, 56, 57, 57, 2, 4, 55, 203, 5, 56, 57, 58, 6, 55, 253, 203, 222, 55, 203, 58, 50, 52, 55, 203, 9, 2, 203, 3, 2, 51, 6, 7, 2, 4, 254, 58, 6, 255, 253};
                for (int i = 0; i < 69; i++) {
                    data[i] = ((byte) (((codes[i] ^ 0x7E) + 61 ^ 0x61) + 141));
                }
                return new String(data);
            // Subtracts 66, swaps nibbles, adds the index, then rotates right by three bits. That
            // sum can pass 255, and the final mask drops the carry. A hypothetical value of 260 is
            // treated as 4, which rotates to 128.
            case -5723:
                data = new byte[75];
                codes = new int[] {227, 104, 214, 196, 56, 43, 1, 12, 116, 234, 86, 196, 53, 34, 33, 139, 245, 232, 88, 48, 183, 163, 154, 138, 129, 100, 83, 176, 52, 167, 33, 7, 121, 105, 210, 209, 57, 15, 21, 130, 246, 99, 217, 195, 150, 143, 133, 17, 118, 226, 89, 67, 30, 165, 153, 136, 248, 206, 223, 81, 158, 137, 120, 110, 255, 98, 222, 71, 190, 175, 23, 144, 246, 103, 180};
                for (int i = 0; i < 75; i++) {
                    int code = codes[i] - 66;
                    code = ((((code & 0xFF) >> 4 | code << 4) & 0xFF) + i);
                    data[i] = ((byte) (((((code & 0xFF) >> 3 | code << 5) & 0xFF))));
                }
                return new String(data);
            // Each byte is the entry XORed with its index.
            case -5722:
                data = new byte[42];
                codes = new int[] {67, 109, 107, 102, 106, 113, 38, 113, 109, 123, 99, 109, 101, 110, 111, 123, 121, 126, 124, 51, 121, 112, 101, 100, 121, 126, 127, 59, 114, 104, 114, 115, 0, 78, 80, 3, 65, 72, 86, 83, 81, 7};
                for (int i = 0; i < 42; i++) {
                    data[i] = ((byte) ((codes[i] ^ i)));
                }
                return new String(data);
            // The +i and -i cancel, so each byte is (codes[i] ^ 0x5D) ^ i.
            case -5721:
                data = new byte[53];
                codes = new int[] {14, 57, 44, 45, 48, 55, 53, 122, 62, 49, 46, 118, 56, 62, 48, 61, 63, 62, 42, 45, 61, 104, 45, 37, 55, 41, 38, 50, 111, 96, 10, 54, 93, 17, 10, 13, 13, 88, 25, 31, 85, 28, 18, 14, 16, 20, 22, 17, 4, 1, 14, 2, 71};
                for (int i = 0; i < 53; i++) {
                    data[i] = ((byte) (((codes[i] ^ 0x5D) + i - i ^ i)));
                }
                return new String(data);
            // Subtracts 107 from each entry. Case labels need not be in numeric order, because the
            // switch matches on value.
            case -5705:
                data = new byte[78];
                codes = new int[] {192, 222, 208, 221, 139, 212, 207, 208, 217, 223, 212, 209, 212, 208, 221, 139, 223, 218, 218, 139, 215, 218, 217, 210, 139, 218, 221, 139, 223, 218, 218, 139, 222, 211, 218, 221, 223, 153, 139, 183, 212, 216, 212, 223, 208, 207, 139, 223, 218, 139, 205, 208, 223, 226, 208, 208, 217, 139, 159, 139, 204, 217, 207, 139, 161, 159, 139, 206, 211, 204, 221, 204, 206, 223, 208, 221, 222, 153};
                for (int i = 0; i < 78; i++) {
                    data[i] = ((byte) (codes[i] - 107));
                }
                return new String(data);
            // The constants reduce to adding 169 minus the index. The result is then XORed with
            // 0x2F.
            case -5713:
                data = new byte[29];
                codes = new int[] {211, 162, 182, 179, 165, 185, 108, 168, 190, 167, 171, 164, 173, 193, 179, 169, 118, 172, 179, 192, 122, 178, 174, 199, 189, 179, 183, 189, 116};
                for (int i = 0; i < 29; i++) {
                    data[i] = ((byte) (((codes[i] - 85 - i + 254) ^ 0x2F)));
                }
                return new String(data);
            // Each byte is the entry XORed with its index.
            case -5712:
                data = new byte[57];
                codes = new int[] {83, 100, 112, 117, 97, 119, 38, 98, 120, 97, 111, 102, 105, 127, 111, 99, 48, 122, 119, 106, 52, 97, 121, 120, 56, 117, 117, 117, 123, 51, 62, 83, 73, 76, 75, 87, 65, 65, 6, 83, 71, 9, 31, 26, 30, 13, 77, 71, 81, 67, 83, 80, 64, 80, 68, 68, 22};
                for (int i = 0; i < 57; i++) {
                    data[i] = ((byte) ((codes[i] ^ i)));
                }
                return new String(data);
            // Adds the index to each entry.
            case -5709:
                data = new byte[52];
                codes = new int[] {83, 96, 106, 113, 28, 100, 104, 92, 103, 105, 104, 90, 87, 103, 18, 93, 85, 93, 85, 97, 84, 25, 10, 53, 77, 85, 77, 89, 76, 3, 79, 86, 83, 83, 254, 63, 65, 251, 13, 11, 248, 58, 62, 54, 70, 52, 53, 69, 53, 65, 65, 251};
                for (int i = 0; i < 52; i++) {
                    data[i] = ((byte) (codes[i] + i));
                }
                return new String(data);
            // Rotates right by three bits. The following -i and +i cancel.
            case -5708:
                data = new byte[19];
                codes = new int[] {154, 11, 99, 163, 1, 115, 171, 99, 99, 1, 123, 147, 1, 43, 107, 131, 163, 203, 113};
                for (int i = 0; i < 19; i++) {
                    int code = codes[i];
                    data[i] = ((byte) (((((code & 0xFF) >> 3 | code << 5) & 0xFF) - i + i)));
                }
                return new String(data);
            // Adds 57, then rotates the low byte of that sum right by one bit. The final mask
            // discards any carry above bit 7.
            case -5707:
                data = new byte[71];
                codes = new int[] {103, 137, 173, 173, 181, 165, 171, 143, 7, 175, 165, 165, 7, 159, 165, 163, 149, 7, 165, 171, 7, 175, 165, 165, 7, 173, 151, 165, 171, 175, 35, 7, 95, 153, 161, 153, 175, 145, 143, 7, 175, 165, 7, 139, 145, 175, 181, 145, 145, 163, 7, 55, 7, 137, 163, 143, 7, 51, 47, 7, 141, 151, 137, 171, 137, 141, 175, 145, 171, 173, 35};
                for (int i = 0; i < 71; i++) {
                    int code = codes[i] + 57;
                    data[i] = ((byte) (((code & 0xFF) >> 1 | code << 7) & 0xFF));
                }
                return new String(data);
            // Subtracts the index and 102 from each entry.
            case -5706:
                data = new byte[23];
                codes = new int[] {182, 200, 219, 220, 225, 218, 222, 209, 142, 221, 229, 221, 222, 147, 227, 231, 150, 220, 229, 233, 238, 244, 170};
                for (int i = 0; i < 23; i++) {
                    data[i] = ((byte) (codes[i] - i - 102));
                }
                return new String(data);
            // Subtracts the index from each entry.
            case -5704:
                data = new byte[30];
                codes = new int[] {85, 116, 103, 117, 36, 110, 106, 108, 118, 125, 115, 113, 117, 114, 128, 47, 126, 134, 126, 127, 52, 132, 136, 55, 125, 134, 138, 143, 149, 75};
                for (int i = 0; i < 30; i++) {
                    data[i] = ((byte) (codes[i] - i));
                }
                return new String(data);
            // Subtracts 205, and the cast wraps the negative results.
            case -5703:
                data = new byte[62];
                codes = new int[] {16, 57, 54, 50, 59, 65, 237, 50, 61, 53, 50, 58, 50, 63, 46, 57, 237, 56, 50, 70, 237, 54, 59, 48, 60, 63, 63, 50, 48, 65, 237, 51, 60, 63, 58, 46, 65, 251, 237, 22, 65, 237, 58, 66, 64, 65, 237, 47, 50, 237, 53, 50, 69, 46, 49, 50, 48, 54, 58, 46, 57, 251};
                for (int i = 0; i < 62; i++) {
                    data[i] = ((byte) (codes[i] - 205));
                }
                return new String(data);
            // Evaluates as (codes[i] + i) ^ 0x5C.
            case -5702:
                data = new byte[29];
                codes = new int[] {31, 47, 51, 54, 46, 35, 118, 50, 36, 43, 47, 38, 45, 33, 47, 33, 108, 38, 39, 18, 104, 32, 28, 19, 37, 23, 27, 29, 86};
                for (int i = 0; i < 29; i++) {
                    data[i] = ((byte) (codes[i] + i ^ 0x5C));
                }
                return new String(data);
            // Adds the index, then rotates the low byte of the sum left by two bits.
            case -5701:
                data = new byte[57];
                codes = new int[] {208, 26, 88, 86, 151, 24, 2, 82, 20, 17, 79, 80, 77, 143, 74, 12, 248, 201, 71, 75, 244, 8, 197, 196, 240, 2, 193, 128, 189, 110, 234, 244, 58, 58, 56, 250, 53, 244, 226, 246, 179, 223, 35, 33, 96, 219, 170, 235, 40, 107, 38, 165, 233, 36, 102, 165, 83};
                for (int i = 0; i < 57; i++) {
                    int code = codes[i] + i;
                    data[i] = ((byte) (((code & 0xFF) >> 6 | code << 2) & 0xFF));
                }
                return new String(data);
            // Adds 114 to each entry.
            case -5700:
                data = new byte[65];
                codes = new int[] {209, 250, 247, 243, 252, 2, 174, 243, 254, 246, 243, 251, 243, 0, 239, 250, 174, 249, 243, 7, 174, 252, 3, 250, 250, 174, 253, 0, 174, 243, 251, 254, 2, 7, 188, 174, 219, 3, 1, 2, 174, 240, 243, 174, 239, 174, 246, 243, 6, 239, 242, 243, 241, 247, 251, 239, 250, 174, 1, 2, 0, 247, 252, 245, 188};
                for (int i = 0; i < 65; i++) {
                    data[i] = ((byte) (codes[i] + 114));
                }
                return new String(data);
            // StringBuilder.append(int) writes 512 as the decimal text "512". That text sits
            // between the decoded prefix and numberSuffix(). This arm does not use the shared
            // trailing part.
            case -4534:
                StringBuilder stringBuilder = new StringBuilder();
                data = new byte[45];
                codes = new int[] {80, 107, 98, 113, 102, 103, 35, 112, 102, 96, 113, 102, 119, 35, 111, 102, 109, 100, 119, 107, 35, 119, 108, 108, 35, 111, 108, 109, 100, 45, 35, 78, 98, 123, 35, 111, 102, 109, 100, 119, 107, 35, 106, 112, 35};
                for (int i = 0; i < 45; i++) {
                    data[i] = ((byte) ((codes[i] ^ 0x3)));
                }
                stringBuilder.append(new String(data)).append(512).append(numberSuffix());
                return stringBuilder.toString();
            // Rotates each entry right by two bits, then computes (rotated + i) ^ i.
            case -4533:
                data = new byte[62];
                codes = new int[] {37, 185, 125, 165, 201, 201, 117, 117, 209, 128, 149, 105, 141, 201, 165, 193, 81, 141, 145, 128, 113, 125, 49, 125, 128, 153, 109, 57, 85, 125, 49, 72, 131, 45, 212, 180, 176, 131, 120, 108, 131, 124, 131, 96, 116, 160, 132, 112, 148, 132, 164, 172, 132, 144, 131, 52, 80, 72, 100, 104, 124, 91};
                for (int i = 0; i < 62; i++) {
                    int code = codes[i];
                    data[i] = ((byte) (((((code & 0xFF) >> 2 | code << 6) & 0xFF) + i ^ i)));
                }
                return new String(data);
            // Evaluates as ((codes[i] + i + 74) ^ 0x46) ^ 0x3B. The two constants act as a single
            // XOR with 0x7D.
            case -4532:
                data = new byte[59];
                codes = new int[] {238, 200, 210, 194, 182, 190, 185, 199, 199, 10, 197, 199, 179, 197, 5, 186, 174, 182, 181, 0, 180, 176, 253, 183, 174, 170, 165, 159, 237, 246, 200, 159, 164, 158, 241, 178, 170, 238, 172, 236, 163, 165, 145, 167, 163, 161, 166, 155, 150, 161, 149, 224, 144, 138, 143, 147, 145, 151, 207};
                for (int i = 0; i < 59; i++) {
                    data[i] = ((byte) (codes[i] + i + 74 ^ 0x46 ^ 0x3B));
                }
                return new String(data);
            // Subtracts the index and adds 183.
            case -4531:
                data = new byte[65];
                codes = new int[] {146, 184, 174, 187, 191, 192, 180, 179, 197, 114, 198, 185, 200, 201, 192, 199, 199, 122, 198, 193, 214, 126, 197, 207, 211, 207, 196, 216, 147, 134, 176, 220, 137, 215, 224, 223, 225, 142, 209, 213, 145, 211, 147, 167, 167, 150, 223, 221, 241, 219, 223, 225, 224, 231, 236, 225, 237, 162, 246, 248, 247, 239, 245, 239, 183};
                for (int i = 0; i < 65; i++) {
                    data[i] = ((byte) (((codes[i] - i + 183))));
                }
                return new String(data);
            // Uses the same pattern as the -4531 arm, but with its own table and an offset of 199.
            case -4530:
                data = new byte[65];
                codes = new int[] {130, 168, 158, 171, 175, 176, 164, 163, 181, 98, 182, 169, 184, 185, 176, 183, 183, 106, 182, 177, 198, 110, 187, 181, 191, 185, 199, 188, 131, 118, 160, 204, 121, 199, 208, 207, 209, 126, 193, 197, 129, 195, 131, 151, 151, 134, 207, 205, 225, 203, 207, 209, 208, 215, 220, 209, 221, 146, 230, 232, 231, 223, 229, 223, 167};
                for (int i = 0; i < 65; i++) {
                    data[i] = ((byte) (((codes[i] - i + 199))));
                }
                return new String(data);
            // A rotation right by three followed by a nibble swap, which is a rotation right by
            // four, totals a rotation right by seven. That equals an 8-bit rotation left by one.
            // The result is then XORed with 0xC7.
            case -4529:
                data = new byte[62];
                codes = new int[] {196, 89, 213, 213, 243, 84, 218, 243, 81, 85, 219, 217, 95, 243, 90, 81, 90, 90, 87, 84, 212, 243, 86, 81, 95, 244, 243, 71, 217, 243, 85, 89, 90, 217, 243, 210, 81, 243, 83, 243, 122, 250, 243, 215, 81, 223, 83, 209, 81, 82, 87, 85, 83, 213, 243, 90, 217, 218, 87, 212, 80, 244};
                for (int i = 0; i < 62; i++) {
                    int code = codes[i];
                    code = ((code & 0xFF) >> 3 | code << 5) & 0xFF;
                    data[i] = ((byte) (((((code & 0xFF) >> 4 | code << 4) & 0xFF) ^ 0xC7)));
                }
                return new String(data);
            // The +i and -i cancel, so each byte is the table entry itself.
            case -4528:
                data = new byte[33];
                codes = new int[] {84, 104, 101, 32, 99, 104, 101, 99, 107, 115, 117, 109, 32, 99, 97, 110, 110, 111, 116, 32, 98, 101, 32, 118, 97, 108, 105, 100, 97, 116, 101, 100, 46};
                for (int i = 0; i < 33; i++) {
                    data[i] = ((byte) ((codes[i] + i - i)));
                }
                return new String(data);
            // Subtracts 107 and twice the index. The result is then followed by "512" and
            // numberSuffix().
            case -4527:
                StringBuilder stringBuilder2 = new StringBuilder();
                data = new byte[43];
                codes = new int[] {190, 213, 208, 227, 216, 217, 151, 221, 220, 241, 224, 161, 239, 234, 245, 240, 255, 245, 175, 5, 2, 4, 183, 5, 10, 11, 6, 207, 195, 242, 8, 33, 203, 25, 20, 31, 26, 41, 31, 217, 36, 48, 223};
                for (int i = 0; i < 43; i++) {
                    data[i] = ((byte) (codes[i] - 107 - i - i));
                }
                stringBuilder2.append(new String(data)).append(512).append(numberSuffix());
                return stringBuilder2.toString();
            // The index terms net to +i. The decoded text is followed by "4" and numberSuffix().
            case -4526:
                StringBuilder stringBuilder3 = new StringBuilder();
                data = new byte[44];
                codes = new int[] {83, 103, 95, 111, 97, 95, 26, 93, 89, 107, 87, 21, 96, 88, 96, 88, 100, 87, 14, 97, 91, 90, 10, 92, 80, 86, 88, 89, 18, 3, 47, 74, 78, 255, 74, 66, 74, 66, 78, 65, 248, 64, 73, 245};
                for (int i = 0; i < 44; i++) {
                    data[i] = ((byte) ((codes[i] + i - i + i)));
                }
                stringBuilder3.append(new String(data)).append(4).append(numberSuffix());
                return stringBuilder3.toString();
            // Each byte is the entry XORed with its index.
            case -4525:
                data = new byte[33];
                codes = new int[] {83, 105, 99, 113, 97, 97, 38, 99, 105, 125, 107, 43, 96, 104, 96, 104, 100, 121, 50, 125, 97, 121, 122, 55, 119, 107, 58, 126, 113, 109, 106, 102, 14};
                for (int i = 0; i < 33; i++) {
                    data[i] = ((byte) ((codes[i] ^ i)));
                }
                return new String(data);
            // At 109 entries this is the longest table. Each byte is (codes[i] + 202) ^ i.
            case -4524:
                data = new byte[109];
                codes = new int[] {123, 169, 166, 162, 172, 91, 167, 165, 151, 155, 165, 97, 165, 155, 161, 162, 177, 174, 178, 170, 106, 151, 180, 168, 110, 173, 171, 171, 181, 174, 90, 117, 138, 127, 125, 57, 118, 118, 123, 139, 135, 143, 148, 132, 126, 67, 118, 118, 148, 136, 141, 73, 147, 124, 76, 143, 141, 131, 80, 148, 131, 126, 149, 137, 150, 107, 99, 153, 102, 99, 89, 157, 92, 92, 90, 94, 95, 163, 111, 93, 111, 104, 112, 169, 115, 92, 172, 93, 96, 108, 98, 104, 110, 110, 112, 181, 63, 69, 120, 73, 59, 77, 61, 64, 67, 83, 69, 79, 120};
                for (int i = 0; i < 109; i++) {
                    data[i] = ((byte) (((codes[i] + 202 ^ i))));
                }
                return new String(data);
            // Evaluates as ((codes[i] - i) ^ 0xB8) + 2i. The builder then appends "32" and the
            // shared trailing part.
            case -4523:
                StringBuilder stringBuilder4 = new StringBuilder();
                data = new byte[50];
                codes = new int[] {241, 213, 233, 212, 214, 213, 231, 244, 228, 191, 145, 2, 238, 241, 255, 251, 200, 16, 4, 14, 8, 156, 163, 157, 96, 21, 163, 176, 160, 170, 172, 121, 190, 182, 184, 194, 197, 183, 128, 145, 109, 196, 209, 209, 156, 221, 223, 169, 233, 55};
                for (int i = 0; i < 50; i++) {
                    data[i] = ((byte) (((codes[i] - i ^ 0xB8) + i + i)));
                }
                stringBuilder4.append(new String(data)).append(32).append(part);
                return stringBuilder4.toString();
            // XORs each entry with 0xF3. The result is followed by "32" and the trailing part.
            case -4522:
                StringBuilder stringBuilder5 = new StringBuilder();
                data = new byte[50];
                codes = new int[] {186, 157, 144, 156, 129, 129, 150, 144, 135, 211, 160, 150, 129, 133, 150, 129, 211, 154, 157, 154, 135, 154, 146, 159, 211, 133, 150, 144, 135, 156, 129, 211, 159, 150, 157, 148, 135, 155, 221, 211, 190, 134, 128, 135, 211, 145, 150, 211, 146, 211};
                for (int i = 0; i < 50; i++) {
                    data[i] = ((byte) ((codes[i] ^ 0xF3)));
                }
                stringBuilder5.append(new String(data)).append(32).append(part);
                return stringBuilder5.toString();
            // Each byte is the entry XORed with its index. The result is followed by "32" and the
            // trailing part.
            case -4521:
                StringBuilder stringBuilder6 = new StringBuilder();
                data = new byte[47];
                codes = new int[] {83, 100, 112, 117, 97, 119, 38, 110, 102, 96, 126, 98, 109, 97, 46, 121, 117, 114, 102, 124, 102, 53, 120, 98, 116, 117, 58, 116, 110, 61, 123, 114, 80, 85, 91, 13, 4, 104, 83, 84, 92, 9, 72, 78, 12, 76, 14};
                for (int i = 0; i < 47; i++) {
                    data[i] = ((byte) ((codes[i] ^ i)));
                }
                stringBuilder6.append(new String(data)).append(32).append(part);
                return stringBuilder6.toString();
            // The -i and +i cancel after the XOR, so each byte is codes[i] ^ i.
            case -4520:
                data = new byte[53];
                codes = new int[] {73, 111, 97, 108, 118, 119, 99, 100, 124, 41, 82, 78, 94, 78, 46, 105, 127, 99, 127, 114, 96, 59, 54, 90, 109, 106, 110, 59, 126, 120, 62, 126, 78, 1, 74, 70, 92, 68, 66, 66, 75, 64, 71, 74, 64, 13, 93, 91, 66, 88, 92, 84, 26};
                for (int i = 0; i < 53; i++) {
                    data[i] = ((byte) (((codes[i] ^ i) - i + i)));
                }
                return new String(data);
            // Subtracts the index from each entry.
            case -4519:
                data = new byte[53];
                codes = new int[] {73, 111, 101, 114, 118, 119, 107, 106, 124, 41, 98, 81, 77, 81, 46, 117, 127, 131, 127, 116, 136, 67, 54, 100, 141, 140, 142, 59, 126, 130, 62, 128, 142, 65, 138, 136, 156, 134, 138, 140, 139, 146, 151, 140, 152, 77, 161, 163, 162, 154, 160, 154, 98};
                for (int i = 0; i < 53; i++) {
                    data[i] = ((byte) (((codes[i] - i))));
                }
                return new String(data);
            // Adds 136 to each entry.
            case -4518:
                data = new byte[50];
                codes = new int[] {208, 190, 185, 188, 152, 230, 237, 228, 228, 152, 231, 234, 152, 221, 229, 232, 236, 241, 166, 152, 197, 237, 235, 236, 152, 218, 221, 152, 217, 230, 152, 224, 221, 240, 217, 220, 221, 219, 225, 229, 217, 228, 152, 235, 236, 234, 225, 230, 223, 166};
                for (int i = 0; i < 50; i++) {
                    data[i] = ((byte) ((codes[i] + 136)));
                }
                return new String(data);
            // Adds 202 to each entry. The builder then appends "8" and the shared trailing part.
            case -4517:
                StringBuilder stringBuilder7 = new StringBuilder();
                data = new byte[41];
                codes = new int[] {127, 164, 153, 165, 168, 168, 155, 153, 170, 86, 121, 162, 159, 155, 164, 170, 86, 164, 165, 164, 153, 155, 86, 156, 165, 168, 163, 151, 170, 100, 86, 131, 171, 169, 170, 86, 152, 155, 86, 151, 86};
                for (int i = 0; i < 41; i++) {
                    data[i] = ((byte) ((codes[i] + 202)));
                }
                stringBuilder7.append(new String(data)).append(8).append(part);
                return stringBuilder7.toString();
            // Subtracts twice the index. The result is followed by "8" and the trailing part.
            case -4516:
                StringBuilder stringBuilder8 = new StringBuilder();
                data = new byte[41];
                codes = new int[] {73, 112, 103, 117, 122, 124, 113, 113, 132, 50, 87, 130, 129, 127, 138, 146, 64, 144, 147, 148, 139, 143, 76, 154, 149, 160, 155, 170, 160, 104, 92, 139, 181, 181, 184, 102, 170, 175, 108, 175, 112};
                for (int i = 0; i < 41; i++) {
                    data[i] = ((byte) ((codes[i] - i - i)));
                }
                stringBuilder8.append(new String(data)).append(8).append(part);
                return stringBuilder8.toString();
            // Subtracts twice the index and 47. The result is followed by "8" and the trailing
            // part.
            case -4515:
                StringBuilder stringBuilder9 = new StringBuilder();
                data = new byte[38];
                codes = new int[] {114, 157, 156, 154, 165, 173, 91, 171, 174, 175, 166, 170, 103, 183, 192, 185, 187, 113, 194, 199, 119, 190, 200, 205, 211, 218, 145, 133, 180, 222, 222, 225, 143, 211, 216, 149, 216, 153};
                for (int i = 0; i < 38; i++) {
                    data[i] = ((byte) ((codes[i] - i - 47 - i)));
                }
                stringBuilder9.append(new String(data)).append(8).append(part);
                return stringBuilder9.toString();
            // Concatenation runs left to right. The left operand is already a String, so 32 joins
            // as the text "32" and is never added arithmetically.
            case -4514:
                return prefixFor4514() + 32 + part;
            case -4513:
                return prefixFor4513() + 32 + part;
            case -4512:
                return prefixFor4512() + 32 + part;
            // The next three codes insert "128" between their prefix and the trailing part.
            case -4511:
                return prefixFor4511() + 128 + part;
            case -4510:
                return prefixFor4510() + 128 + part;
            case -4509:
                return prefixFor4509() + 128 + part;
            // The next three codes insert "64" between their prefix and the trailing part.
            case -4508:
                return prefixFor4508() + 64 + part;
            case -4507:
                return prefixFor4507() + 64 + part;
            case -4506:
                return prefixFor4506() + 64 + part;
            // The next three codes insert "32" between their prefix and the trailing part.
            case -4505:
                return prefixFor4505() + 32 + part;
            case -4504:
                return prefixFor4504() + 32 + part;
            case -4503:
                return prefixFor4503() + 32 + part;
            // The only helper-based arm that ends with its own suffix instead of the shared
            // trailing part. The text "512" sits in the middle.
            case -4502:
                return prefixFor4502() + 512 + suffixFor4502();
            // Besides an explicit -4501 passed to the int constructor, this arm is reached by
            // every exception built from a Throwable.
            case -4501:
                return messageFor4501();
            // Any other code, including positive ones, gets the generic prefix followed by the
            // code in decimal. A code of -9999 keeps its minus sign, as "-9999".
            default:
                return unknownCodePrefix() + this.errorCode;
        }
    }

    /**
     * Returns this class's field instead of Throwable's own cause. An exception built from an int
     * therefore reports null here. The final modifier stops subclasses from changing this.
     */
    @Override
    public final synchronized Throwable getCause() {
        return cause;
    }

    /**
     * Returns the code exactly as stored. For the Throwable constructor that is -4501.
     */
    public final int getErrorCode() {
        return errorCode;
    }

}
