package com.soltavia.apac.dpb.repository;

import cx.av;

/**
 * Checked exception with a fixed message. Biometric decryption catches it apart from other
 * failures.
 */
public final class KeyChangedException extends Exception {
    public KeyChangedException() {
        super(av.a(10012));
    }
}
