/*
 * The first test checks PakeSession against an SRP-6a server side written out here with SHA-256;
 * the shared secret and the scalar u the session computes must equal the server's. The second test
 * gives the session invalid inputs and expects a distinct error code for each.
 */
package pake;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.security.SecureRandom;

import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.util.BigIntegers;
import org.junit.Test;

import pakeconfig.PakeConstants;

public class PakeSessionTest {
    private static final BigInteger N = PakeConstants.MODULUS;
    private static final BigInteger G = PakeConstants.GENERATOR;
    private static final byte[] SALT = new byte[16];
    private static final byte[] IDENTITY = {'u', 's', 'e', 'r', '1'};
    private static final byte[] PASSWORD = {'s', 'e', 'c', 'r', 'e', 't'};

    /**
     * SHA-256 over the parts in the given order, giving 32 bytes.
     */
    private static byte[] hash(byte[]... parts) {
        SHA256Digest digest = new SHA256Digest();
        for (byte[] part : parts) {
            digest.update(part, 0, part.length);
        }
        byte[] out = new byte[32];
        digest.doFinal(out, 0);
        return out;
    }

    /**
     * Both values are left-padded to N's byte length before hashing, as SRP-6a does for k = H(N,
     * g) and u = H(A, B). Without padding, a value with leading zero bytes would hash to a
     * different result.
     */
    private static BigInteger hashPadded(BigInteger first, BigInteger second) {
        int length = BigIntegers.getUnsignedByteLength(N);
        return new BigInteger(1, hash(BigIntegers.asUnsignedByteArray(length, first),
                BigIntegers.asUnsignedByteArray(length, second)));
    }

    @Test
    public void clientSecretMatchesTheServerSideOfSrp6a() {
        SecureRandom random = new SecureRandom();
        PakeSession session = new PakeSession();
        session.initialize(N, G, random);
        // The private value a comes from the session, and A = g^a mod N is computed here so it can
        // be passed back in.
        BigInteger a = session.generateRandom();
        BigInteger clientPublic = G.modPow(a, N);

        // Server: verifier v = g^x, public B = k*v + g^b, secret S = (A * v^u)^b.
        BigInteger x = new BigInteger(1, hash(SALT, hash(IDENTITY, new byte[]{':'}, PASSWORD)));
        // x hashes the salt together with H(identity ':' password), and the verifier is v = g^x
        // mod N.
        BigInteger verifier = G.modPow(x, N);
        BigInteger b = new BigInteger(256, random);
        // hashPadded(N, G) is the multiplier k, so B = (k*v + g^b) mod N.
        BigInteger serverPublic = hashPadded(N, G).multiply(verifier).add(G.modPow(b, N)).mod(N);
        BigInteger u = hashPadded(clientPublic, serverPublic);
        BigInteger serverSecret = clientPublic.multiply(verifier.modPow(u, N)).modPow(b, N);

        // For sharedSecret to match, the session must reach (B - k*v)^(a + u*x) mod N, which
        // equals the server's (A*v^u)^b because both reduce to g^(b(a + u*x)).
        session.computeSessionKey(serverPublic, clientPublic, a, SALT, IDENTITY, PASSWORD);

        assertEquals(serverSecret, session.sharedSecret);
        assertEquals(u, session.scalar);
    }

    @Test
    public void badSessionsAndValuesAreRefusedWithTheirCodes() {
        PakeSession session = new PakeSession();
        BigInteger two = BigInteger.valueOf(2);
        // Before initialize is called, the call fails with -4259.
        assertEquals(-4259, session.computeSessionKey(two, two, two, SALT, IDENTITY, PASSWORD).code);
        session.initialize(N, G, new SecureRandom());
        // Once initialized, a server public value of N, which is 0 mod N, gives -4233. A client
        // public value of N gives -4239, and a private value of zero gives -4242.
        assertEquals(-4233, session.computeSessionKey(N, two, two, SALT, IDENTITY, PASSWORD).code);
        assertEquals(-4239, session.computeSessionKey(two, N, two, SALT, IDENTITY, PASSWORD).code);
        assertEquals(-4242, session.computeSessionKey(two, two, BigInteger.ZERO, SALT, IDENTITY, PASSWORD).code);
        // An 8-byte salt gives -4249, where the 16-byte SALT succeeds, and a 3-byte identity gives
        // -4248.
        assertEquals(-4249, session.computeSessionKey(two, two, two, new byte[8], IDENTITY, PASSWORD).code);
        assertEquals(-4248, session.computeSessionKey(two, two, two, SALT, new byte[3], PASSWORD).code);
    }
}
