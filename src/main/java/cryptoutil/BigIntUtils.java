package cryptoutil;

import org.bouncycastle.util.BigIntegers;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * The big-integer conversions of the PAKE code, done by BouncyCastle.
 */
public final class BigIntUtils {

    private BigIntUtils() {
    }

    // The magnitude without a sign byte: 255 gives {0xFF}, not {0x00, 0xFF}.
    public static byte[] toUnsignedBytes(BigInteger value) {
        return BigIntegers.asUnsignedByteArray(value);
    }

    // A uniformly random value between min and max, both included.
    public static BigInteger randomInRange(BigInteger min, BigInteger max, SecureRandom random) {
        return BigIntegers.createRandomInRange(min, max, random);
    }
}
