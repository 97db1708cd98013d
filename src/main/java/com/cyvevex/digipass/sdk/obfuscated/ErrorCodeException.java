/*
 * Checked exception that carries an integer code, fixed at construction and read back through
 * getCode.
 */
package com.cyvevex.digipass.sdk.obfuscated;

public class ErrorCodeException extends Exception {
    private final int code;

    public ErrorCodeException(int i) {
        this.code = i;
    }

    public final int getCode() {
        return this.code;
    }
}
