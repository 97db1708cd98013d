/*
 * Calls CryptoHelper.encryptCtr with every argument null except the IV, the input and a table from
 * SecurityUtils.newByteArray4d. Each combination must give no data and its own negative code.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import crypto.CryptoResult;

import org.junit.Test;

import security.SecurityUtils;

public class CryptoHelperTest {

    /**
     * Only the IV, input and table vary here, and a failing call must return no data, only its
     * code.
     */
    private static int ctr(byte[] iv, byte[] input, byte[][][][] encoding) {
        CryptoResult result = CryptoHelper.encryptCtr(null, encoding, null, null, null, null, null, null, null, null, null, null, iv, input);
        assertNull(result.data);
        return result.code;
    }

    /** The white-box engine checks input, IV and table shapes in this order; SecurityUtils.processWbc maps each code. */
    @Test
    public void whiteBoxEngineReportsItsChecksInOrder() {
        byte[][][][] encoding = SecurityUtils.newByteArray4d(2);
        // Each call moves one argument on from the one before: empty input, then one byte with no
        // IV, then an 8-byte IV, then a 16-byte IV. Each code therefore comes from a later check
        // than the last.
        assertEquals(-4206, ctr(null, new byte[0], encoding));
        assertEquals(-4232, ctr(null, new byte[1], encoding));
        assertEquals(-4207, ctr(new byte[8], new byte[1], encoding));
        assertEquals(-4231, ctr(new byte[16], new byte[1], encoding));
    }
}
