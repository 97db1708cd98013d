package com.soltavia.apac.dpb.network;

import cx.av;

/**
 * Checked exception whose message is always the fixed text set by the no-argument constructor.
 */
public final class ApiClientException extends Exception {
    public ApiClientException() {
        super(av.a(6791));
    }
}
