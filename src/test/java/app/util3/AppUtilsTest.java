package app.util3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** The SDK error-message lookup that the OTP and session failures report with. */
public class AppUtilsTest {

    @Test
    public void eachSdkCodeHasItsOwnMessageAndOtherCodesTheDefault() {
        String fallback = AppUtils.getErrorMessageForCode(123456);
        Set<String> messages = new HashSet<>();
        int known = 0;
        for (int code = -5000; code <= 10; code++) {
            String message = AppUtils.getErrorMessageForCode(code);
            if (message.equals(fallback)) {
                continue;
            }
            known++;
            assertTrue(code + " repeats " + message, messages.add(message));
        }
        assertEquals(75, known);
        // Codes in the gaps between the SDK's blocks fall to the default.
        assertEquals(fallback, AppUtils.getErrorMessageForCode(-4060));
        assertEquals(fallback, AppUtils.getErrorMessageForCode(-4040));
        assertNotEquals(fallback, AppUtils.getErrorMessageForCode(-4001));
        assertNotEquals(fallback, AppUtils.getErrorMessageForCode(0));
    }
}
