/*
 * Checked exception whose message is always one fixed string-table entry.
 */
package com.soltavia.apac.dpb.network;

import strings.StringTable;

public final class ApiClientException extends Exception {
    public ApiClientException() {
        super(StringTable.a(6791));
    }
}
