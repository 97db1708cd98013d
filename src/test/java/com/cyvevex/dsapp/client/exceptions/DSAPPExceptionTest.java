/*
 * Checks DSAPPException's messages: each listed code must have text of its own, and any other code
 * gets the generic prefix followed by the code. An exception built from a cause takes code -4501
 * and its fixed message.
 */
package com.cyvevex.dsapp.client.exceptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class DSAPPExceptionTest {

    /**
     * Each code here must give text that does not begin with the generic prefix.
     */
    private static final int[] KNOWN_CODES = {-5737, -5727, -5719, -5700, -4534, -4508, -4504, -4502};

    @Test
    public void knownCodesGetTheirOwnText() {
        for (int code : KNOWN_CODES) {
            String message = new DSAPPException(code).getMessage();
            assertFalse(message, message.startsWith(DSAPPException.unknownCodePrefix()));
        }
    }

    @Test
    public void unknownCodeIsNamedInTheGenericText() {
        // For -1234 the message is the prefix with "-1234" appended.
        assertEquals(DSAPPException.unknownCodePrefix() + -1234, new DSAPPException(-1234).getMessage());
    }

    @Test
    public void wrappedErrorBecomesInternalError4501() {
        Throwable cause = new IllegalStateException();
        DSAPPException e = new DSAPPException(cause);
        // Wrapping alone sets -4501; the cause carries no code of its own.
        assertEquals(-4501, e.getErrorCode());
        assertSame(cause, e.getCause());
        assertEquals(DSAPPException.messageFor4501(), e.getMessage());
    }
}
