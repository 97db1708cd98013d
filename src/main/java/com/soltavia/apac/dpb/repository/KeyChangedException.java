/*
 * Checked exception with a fixed string-table message; MainFragmentEventObserver catches it apart
 * from other failures of biometric decryption.
 */
package com.soltavia.apac.dpb.repository;

import strings.StringTable;

public final class KeyChangedException extends Exception {
    public KeyChangedException() {
        super(StringTable.a(10012));
    }
}
