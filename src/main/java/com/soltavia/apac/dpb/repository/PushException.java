/*
 * Checked exception that carries only the message its caller supplies.
 */
package com.soltavia.apac.dpb.repository;

public final class PushException extends Exception {
    public PushException(String message) {
        super(message);
    }
}
