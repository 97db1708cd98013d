package crypto;

import static org.junit.Assert.assertArrayEquals;

import java.util.Arrays;
import java.util.Random;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.junit.Test;

public class BlockDigestTest {

  @Test
  public void digestMatchesSm3AcrossBlockBoundaries() {
    Random random = new Random(7);
    BlockDigest digest = new BlockDigest();
    for (int length : new int[] {0, 3, 55, 56, 64, 65, 200}) {
      byte[] data = new byte[length];
      random.nextBytes(data);
      SM3Digest reference = new SM3Digest();
      reference.update(data, 0, length);
      byte[] expected = new byte[32];
      reference.doFinal(expected, 0);

      digest.update(data, 0, length);
      byte[] actual = new byte[33];
      digest.doFinal(actual, 1);
      assertArrayEquals(expected, Arrays.copyOfRange(actual, 1, 33));
    }
  }
}
