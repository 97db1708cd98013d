package pakeconfig;

import org.bouncycastle.crypto.agreement.srp.SRP6StandardGroups;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * The group every PAKE session runs in (the 2048-bit group of RFC 5054, generator 2) and the random
 * source the sessions draw their private values from.
 */
public final class PakeConstants {
    public static final BigInteger MODULUS = SRP6StandardGroups.rfc5054_2048.getN();
    public static final BigInteger GENERATOR = SRP6StandardGroups.rfc5054_2048.getG();
    public static final SecureRandom MULTIPLIER = new SecureRandom();

    private PakeConstants() {
    }
}
