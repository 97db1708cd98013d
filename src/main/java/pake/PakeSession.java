package pake;

import org.bouncycastle.crypto.CryptoException;

import com.cyvevex.digipass.sdk.utils.utilities.UtilitiesSDKException;

import crypto.AlgorithmThreeDigest;

import strings.StringTable;

import crypto.CryptoResult;

import cryptoutil.BigIntUtils;
import cryptoutil.MessageHash;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Arrays;

/** Represents a PAKE (Password-Authenticated Key Exchange) session. */
public final class PakeSession {

  public BigInteger modulus, base, seed, offset, scalar, sharedSecret, transcriptHash, challenge;
  public MessageHash digest;
  public SecureRandom random;
  /**
   * Stays false until initialize succeeds. computeSessionKey and verify refuse to run before then.
   */
  public boolean initialized = false;

  /**
   * Validates that the element is within range.
   *
   * @param element The element to be validated
   * @throws UtilitiesSDKException if element is not within range
   */
  public static void validateElement(BigInteger element, BigInteger modulus)
      throws UtilitiesSDKException {
    // Rejects zero and any multiple of the modulus before the size check. For example, with
    // modulus 23, the value 46 fails with -4242.
    if (BigInteger.ZERO.equals(element) || element.mod(modulus).equals(BigInteger.ZERO)) {
      throw new UtilitiesSDKException(-4242);
    }
    // 256 unsigned bytes is 2048 bits, so a larger element fails with -4244.
    if (BigIntUtils.toUnsignedBytes(element).length > 256) {
      throw new UtilitiesSDKException(-4244);
    }
  }

  /**
   * Computes the session key based on the client's response and session parameters.
   *
   * @param clientResponse The client's response
   * @param receivedSeed The received seed value
   * @param receivedOffset The received offset value
   * @param sessionSalt The session salt
   * @param identity The identity
   * @param ivFileContents Data hashed after the identity
   * @return The processed shared secret, or an error code
   */
  public CryptoResult computeSessionKey(
      BigInteger clientResponse,
      BigInteger receivedSeed,
      BigInteger receivedOffset,
      byte[] sessionSalt,
      byte[] identity,
      byte[] ivFileContents) {
    try {
      if (!initialized) {
        throw new UtilitiesSDKException(-4259);
      }

      // Every input is validated before any field is written, so a rejected call leaves offset,
      // seed and transcriptHash as they were.
      PakeUtils.validateIntegerRange(clientResponse, modulus);
      PakeUtils.validateModularValue(receivedSeed, modulus);
      validateElement(receivedOffset, modulus);
      PakeUtils.validateSeed(sessionSalt);
      PakeUtils.validateIdentity(identity);
      PakeUtils.validateSalt(ivFileContents);

      offset = receivedOffset;
      seed = receivedSeed;
      // This must run before computeSharedSecret, which reads transcriptHash together with offset
      // and seed.
      transcriptHash = PakeUtils.hashTranscript(digest, sessionSalt, identity, ivFileContents);
      computeSharedSecret(clientResponse);
      byte algorithmId = PakeUtils.getAlgorithmId(digest);
      byte[] sharedSecretBytes = BigIntUtils.toUnsignedBytes(sharedSecret);
      byte[] processedBytes = PakeUtils.processBytes(algorithmId, sharedSecretBytes);

      return new CryptoResult(0, processedBytes);
    } catch (UtilitiesSDKException wrappedException) {
      int errorCode = wrappedException.getErrorCode();
      return new CryptoResult(errorCode, null);
    } catch (CryptoException wrappedException) {
      return new CryptoResult(-4299, null);
    }
  }

  /**
   * Computes the shared secret based on the client's response and session parameters.
   *
   * @param clientResponse The client's response
   * @return The computed shared secret
   * @throws CryptoException If an error occurs during shared secret computation
   */
  public BigInteger computeSharedSecret(BigInteger clientResponse) throws CryptoException {
    BigInteger currentModulus = this.modulus;
    MessageHash currentDigest = this.digest;
    BigInteger zero = PakeUtils.zero;

    // Reducing first means u is in [0, modulus). validateIntegerRange already rejects multiples of
    // the modulus, so the zero check only fires when this method is called directly.
    BigInteger u = clientResponse.mod(currentModulus);
    if (u.equals(PakeUtils.zero)) {
      throw new CryptoException(StringTable.get(8715));
    }
    challenge = u;
    // This is the hash of seed then u, each left-padded to the modulus byte length.
    scalar = PakeUtils.hashToInteger(currentDigest, currentModulus, seed, u);
    BigInteger modulusForHash = currentModulus;
    // This is the hash of the modulus then the base, both padded to the modulus byte length.
    BigInteger she = PakeUtils.hashToInteger(currentDigest, modulusForHash, modulusForHash, base);
    // The exponent is left unreduced: scalar * transcriptHash + offset.
    BigInteger ceXn = scalar.multiply(transcriptHash).add(offset);
    BigInteger gXn = base.modPow(transcriptHash, currentModulus);
    BigInteger ge = gXn.multiply(she).mod(currentModulus);
    // BigInteger.mod never returns a negative value, so the difference lands in [0, modulus) even
    // when ge > u.
    BigInteger contextInput = u.subtract(ge).mod(currentModulus);

    // Now we calculate the shared secret
    return sharedSecret = contextInput.modPow(ceXn, currentModulus);
  }

  /**
   * Initializes the PAKE session with the provided parameters.
   *
   * @param modulus The modulus value
   * @param base The base value
   * @param random The secure random generator
   * @throws UtilitiesSDKException If an error occurs during initialization
   */
  public void initialize(BigInteger modulus, BigInteger base, SecureRandom random) {
    try {
      try {
        BigInteger zero = PakeUtils.zero;
        // A null or zero modulus gives -4246, a null or zero base gives -4245, and a null random
        // gives -4258.
        if (modulus == null || zero.equals(modulus)) {
          throw new UtilitiesSDKException(-4246);
        }
        if (base == null || zero.equals(base)) {
          throw new UtilitiesSDKException(-4245);
        }
        // Id 3 is the id that getAlgorithmId returns for AlgorithmThreeDigest, the digest
        // installed below.
        byte digestType = 3;
        PakeUtils.validateAlgorithmId(digestType);
        if (random == null) {
          throw new UtilitiesSDKException(-4258);
        }
        PakeUtils.validateAlgorithmId(digestType);

        AlgorithmThreeDigest validDigest = new AlgorithmThreeDigest();

        // Fields are assigned only after every check passes, so a failed call leaves the earlier
        // session state intact.
        this.modulus = modulus;
        this.base = base;
        this.digest = validDigest;
        this.random = random;
        this.initialized = true;

      } catch (UtilitiesSDKException wrappedException) {
        throw wrappedException;
      } catch (Exception wrappedException) {
        throw new UtilitiesSDKException(-4299);
      }
    } catch (Throwable thrown) {
      // Lets the checked UtilitiesSDKException leave a method that has no throws clause.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Generates a random BigInteger within the PAKE context. Ensures that the generated random value
   * has an appropriate bit length.
   *
   * @return A randomly generated BigInteger for the PAKE process.
   */
  public BigInteger generateRandom() {
    // This method does not check initialized, so modulus and random must already be set.
    BigInteger modulus = this.modulus;
    SecureRandom random = this.random;
    BigInteger zero = PakeUtils.zero;
    BigInteger one = PakeUtils.one;
    int minBits = 256;

    int maxBitLength = modulus.bitLength();
    // For example, a 2048-bit modulus gives 256 bits and a minimum of 2^255, while a 256-bit
    // modulus gives 128 bits and a minimum of 2^127.
    int requiredBits = Math.min(minBits, maxBitLength / 2);
    BigInteger minValue = one.shiftLeft(requiredBits - 1);
    BigInteger maxValue = modulus.subtract(one);

    return BigIntUtils.randomInRange(minValue, maxValue, random);
  }

  /**
   * Verifies the provided proof from the server against a server key, context, and salt, using the
   * session's digest algorithm.
   *
   * @param proof The 32-byte proof provided by the server.
   * @param serverKey A 32-byte server key.
   * @param context The context for this session, represented as a BigInteger.
   * @param salt The salt used in verification.
   * @return true if the proof matches, otherwise false.
   * @throws UtilitiesSDKException if any input is invalid or the proof cannot be computed.
   */
  public boolean verify(byte[] proof, byte[] serverKey, BigInteger context, byte[] salt) {
    try {
      try {
        if (!initialized) {
          throw new UtilitiesSDKException(-4259);
        }
        // proof and serverKey must be 32 bytes each, context must be non-zero and no multiple of
        // the modulus, and salt must be exactly 32 bytes.
        if (proof.length != 32) {
          throw new UtilitiesSDKException(-4253);
        }
        PakeUtils.validate32ByteArray(serverKey);
        PakeUtils.validateModularValue(context, modulus);
        PakeUtils.validatePublicKey(salt);
        CryptoResult result = PakeUtils.computeServerProof(PakeUtils.getAlgorithmId(digest),
            serverKey, context, salt);

        int errorCode = result.code;
        // A non-zero code aborts with that same code, so result.data is never compared when it is
        // absent.
        if (errorCode != 0) {
          throw new UtilitiesSDKException(errorCode);
        }

        return Arrays.equals(proof, result.data);
      } catch (UtilitiesSDKException wrappedException) {
        throw wrappedException;
      } catch (Exception wrappedException) {
        throw new UtilitiesSDKException(-4299);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /** Rethrows any throwable, checked or not, without declaring it. */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is erased at run time, so the original throwable is rethrown unchanged.
    throw (T) thrown;
  }
}
