package security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import crypto.CryptoResult;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.engines.DESEngine;
import org.bouncycastle.crypto.params.KeyParameter;
import org.junit.Test;

public class SecurityUtilsTest {
    private static final byte[] KEY8 = {1, 35, 69, 103, -119, -85, -51, -17};
    private static final byte[] KEY16 = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};
    private static final byte[] BLOCK16 = {16, 32, 48, 64, 80, 96, 112, -128, 17, 33, 49, 65, 81, 97, 113, -127};

    /** The flag is the engines' forEncryption: decryptOrReturnError encrypts, encryptOrReturnError decrypts. */
    @Test
    public void decryptOrReturnErrorEncryptsAndEncryptOrReturnErrorUndoesIt() {
        byte[] des = BLOCK16.clone();
        DESEngine engine = new DESEngine();
        engine.init(true, new KeyParameter(KEY8));
        engine.processBlock(des, 0, des, 0);
        engine.processBlock(des, 8, des, 8);
        CryptoResult local = SecurityUtils.decryptOrReturnError((byte) 1, (byte) 1, KEY8, null, BLOCK16);
        assertEquals(0, local.code);
        assertArrayEquals(des, local.data);
        assertArrayEquals(BLOCK16, SecurityUtils.encryptOrReturnError((byte) 1, (byte) 1, KEY8, null, des).data);

        // AES-CBC with no IV runs from a zero IV, so one block is plain AES of the block.
        byte[] aes = new byte[16];
        AESEngine aesEngine = new AESEngine();
        aesEngine.init(true, new KeyParameter(KEY16));
        aesEngine.processBlock(BLOCK16, 0, aes, 0);
        assertArrayEquals(aes, SecurityUtils.decryptOrReturnError((byte) 3, (byte) 2, KEY16, null, BLOCK16).data);
        assertArrayEquals(BLOCK16, SecurityUtils.encryptOrReturnError((byte) 3, (byte) 2, KEY16, null, aes).data);
    }

    @Test
    public void validationReportsTheFirstFaultWithoutData() {
        assertEquals(-4203, SecurityUtils.encryptOrReturnError((byte) 3, (byte) 4, null, null, BLOCK16).code);
        assertEquals(-4202, SecurityUtils.encryptOrReturnError((byte) 3, (byte) 5, KEY16, null, BLOCK16).code);
        // A bad key length is reported before the missing counter IV.
        assertEquals(-4204, SecurityUtils.encryptOrReturnError((byte) 3, (byte) 4, KEY8, null, BLOCK16).code);
        assertEquals(-4232, SecurityUtils.encryptOrReturnError((byte) 3, (byte) 4, KEY16, null, BLOCK16).code);
        CryptoResult unaligned = SecurityUtils.decryptOrReturnError((byte) 1, (byte) 2, KEY8, null, new byte[12]);
        assertEquals(-4206, unaligned.code);
        assertNull(unaligned.data);
    }

    @Test
    public void byteHelpersKeepTheTokenFormats() {
        // Counters and flags are 4-byte big-endian and unsigned.
        assertArrayEquals(new byte[]{-1, 0, 0, 1}, SecurityUtils.longToBytes(0x1FF000001L));
        assertEquals(0xFF000001L, SecurityUtils.bytesToLong(new byte[]{-1, 0, 0, 1}));
        // The stored hex is upper-case and reads back in either case.
        assertEquals("0AFF", SecurityUtils.bytesToHex(new byte[]{10, -1}));
        assertArrayEquals(new byte[]{10, -1}, SecurityUtils.hexToBytes("0aFf"));
        assertNull(SecurityUtils.hexToBytes(null));
        assertArrayEquals(new byte[]{3, 5}, SecurityUtils.xor(new byte[]{1, 4}, new byte[]{2, 1}));
        try {
            SecurityUtils.xor(new byte[1], new byte[2]);
            fail();
        } catch (IllegalArgumentException expected) {
            // lengths must match
        }
    }

    /** A failing MAC round ends the derivation with its error code instead of using missing data. */
    @Test
    public void keyDerivationReportsAFailedMacRound() {
        CryptoResult derived = SecurityUtils.deriveKeyPbkdf(new byte[0], new byte[16], 2, 32);
        assertEquals(-4299, derived.code);
        assertNull(derived.data);
    }

    @Test(timeout = 5000, expected = IllegalArgumentException.class)
    public void fewerThanFourRandomDigitsAreRefused() {
        SecurityUtils.generateRandomDigits(3);
    }
}
