package pake;

import com.cyvevex.digipass.sdk.utils.utilities.UtilitiesSDKException;

import security.SecurityUtils;

import crypto.AlgorithmOneDigest;
import crypto.AlgorithmThreeDigest;
import crypto.AlgorithmTwoDigest;

import codec.Base64Codec;

import crypto.CryptoResult;

import cryptoutil.BigIntUtils;
import cryptoutil.MessageHash;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;

/**
 * PAKE Utils contains utilitaries used during PAKE process.
 */

public final class PakeUtils {


  public static BigInteger zero = BigInteger.valueOf(0L);
  public static BigInteger one = BigInteger.valueOf(1L);

  /**
   * Ids 1 to 3 are exactly the set that validateAlgorithmId accepts. Any other digest gives -4201.
   */
  public static byte getAlgorithmId(MessageHash digest) throws UtilitiesSDKException {
    int id;
    if (digest instanceof AlgorithmOneDigest) {
      id = 1;
    } else if (digest instanceof AlgorithmTwoDigest) {
      id = 2;
    } else if (digest instanceof AlgorithmThreeDigest) {
      id = 3;
    } else {
      throw new UtilitiesSDKException(-4201);
    }
    return (byte) id;
  }

  /**
   * Hashes two BigIntegers, each left-padded to the byte length of m1, and returns the result as a
   * BigInteger.
   *
   * @param m1 The value whose byte length sets the padding.
   * @param m2 The first BigInteger to be hashed.
   * @param input The second BigInteger to be hashed.
   * @return A BigInteger representing the hash of m2 and input.
   */
  public static BigInteger hashToInteger(MessageHash digest, BigInteger m1, BigInteger m2,
      BigInteger input) {
    // This is the byte length of m1, rounded up. For example, a 2047-bit or 2048-bit m1 gives 256.
    // Longer inputs are hashed as they are, without truncation.
    int hashLen = (m1.bitLength() + 7) / 8;

    byte[] b1 = BigIntUtils.toUnsignedBytes(m2);
    byte[] b2 = BigIntUtils.toUnsignedBytes(input);

    byte[] secretBytes1 = b1;
    if (b1.length < hashLen) {
      secretBytes1 = new byte[hashLen];
      // Zeros are padded on the left, so the numeric value is unchanged. For example, 3 bytes
      // padded to 256 gives 253 leading zeros.
      System.arraycopy(b1, 0, secretBytes1, hashLen - b1.length, b1.length);
    }

    byte[] secretBytes2 = b2;
    if (b2.length < hashLen) {
      secretBytes2 = new byte[hashLen];
      System.arraycopy(b2, 0, secretBytes2, hashLen - b2.length, b2.length);
    }

    // The digest must hold no pending input, since both values go into a single hash.
    digest.update(secretBytes1, secretBytes1.length);
    digest.update(secretBytes2, secretBytes2.length);

    byte[] digestResult = new byte[digest.getDigestSize()];
    digest.doFinal(digestResult);

    // Signum 1 reads the digest as unsigned, so the result is never negative.
    return new BigInteger(1, digestResult);
  }

  /**
   * Validates that the received BigInteger is not zero and is of an acceptable length.
   *
   * @param receivedBigInt BigInteger to be validated.
   * @throws UtilitiesSDKException If the value is zero or if the length is invalid.
   */
  public static void validateNonZero(BigInteger receivedBigInt) throws UtilitiesSDKException {
    // Zero gives -4239, and more than 256 unsigned bytes (2048 bits) gives -4241.
    if (BigInteger.ZERO.equals(receivedBigInt)) {
      throw new UtilitiesSDKException(-4239);
    }
    byte[] clientResponseBytes = BigIntUtils.toUnsignedBytes(receivedBigInt);
    if (clientResponseBytes.length > 256) {
      throw new UtilitiesSDKException(-4241);
    }
  }

  /**
   * Validates that the receivedBigInt is not zero and not divisible by the specified modulus.
   *
   * @param checkedBigInt BigInteger to be validated.
   * @param modulus The modulus to check divisibility against.
   * @throws UtilitiesSDKException If any validation fails.
   */
  public static void validateModularValue(BigInteger checkedBigInt, BigInteger modulus)
      throws UtilitiesSDKException {
    validateNonZero(checkedBigInt); // Ensure the value is not zero
    // A multiple of the modulus reuses -4239, the same code as zero.
    if (checkedBigInt.mod(modulus).equals(BigInteger.ZERO)) {
      throw new UtilitiesSDKException(-4239);
    }
  }

  /**
   * Validates that an array is 32 bytes long.
   *
   * @param ed The array to validate.
   * @throws UtilitiesSDKException If any validation fails.
   */
  public static void validate32ByteArray(byte[] ed) throws UtilitiesSDKException {
    if (ed.length != 32) {
      throw new UtilitiesSDKException(-4251);
    }
  }

  /**
   * Processes the input bytes with the given algorithm id.
   *
   * @param encryptionAlgorithm Algorithm id to use.
   * @param input Input data.
   * @return The processed output data.
   * @throws UtilitiesSDKException If the operation reports an error code.
   */
  public static byte[] processBytes(byte encryptionAlgorithm, byte[] input)
      throws UtilitiesSDKException {
    CryptoResult result = SecurityUtils.encryptWithMode(encryptionAlgorithm, input);
    int errorCode = result.code;
    // A non-zero code is turned into an exception, so callers only ever see successful output.
    if (errorCode != 0) {
      throw new UtilitiesSDKException(errorCode);
    }
    return result.data;
  }

  /**
   * Validate that a BigInteger is within valid ranges.
   *
   * @param b The BigInteger
   * @param mo The Modulo
   * @throws UtilitiesSDKException If any issue arise
   */
  public static void validateIntegerRange(BigInteger b, BigInteger mo)
      throws UtilitiesSDKException {
    // The size is checked before zero, the reverse of validateElement. More than 256 bytes gives
    // -4235, and zero or a multiple of mo gives -4233.
    byte[] secretBytes = BigIntUtils.toUnsignedBytes(b);
    if (secretBytes.length > 256) {
      throw new UtilitiesSDKException(-4235);
    }
    BigInteger zero = BigInteger.ZERO;
    if (zero.equals(b) || b.mod(mo).equals(zero)) {
      throw new UtilitiesSDKException(-4233);
    }
  }

  /**
   * Validates the provided identity.
   *
   * @param id The identity to validate.
   * @throws UtilitiesSDKException if the identity is null, empty, or has an invalid size.
   */
  public static void validateIdentity(byte[] id) throws UtilitiesSDKException {
    if (Base64Codec.isEmpty(id)) {
      throw new UtilitiesSDKException(-4247);
    }

    // Identity length must be between 4 and 64 bytes inclusive.
    if (id.length > 64 || id.length < 4) {
      throw new UtilitiesSDKException(-4248);
    }
  }

  /**
   * Validates the provided public key.
   *
   * @param key The public key to validate.
   * @throws UtilitiesSDKException if the public key is null, empty, or has an invalid size.
   */
  public static void validatePublicKey(byte[] key) throws UtilitiesSDKException {
    if (Base64Codec.isEmpty(key)) {
      throw new UtilitiesSDKException(-4203);
    }

    // The key must be exactly 32 bytes.
    if (key.length != 32) {
      throw new UtilitiesSDKException(-4204);
    }
  }

  /**
   * Computes the client proof using the provided cryptographic parameters.
   *
   * @param modulus The modulus for the cryptographic operation
   * @param base The base value for the operation
   * @param offset The offset value
   * @param challenge The challenge value
   * @param salt The salt for the computation
   * @param ivSalt The initialization vector salt
   * @param sessionSalt The session salt
   * @return The computed client proof
   */
  public static CryptoResult computeClientProof(BigInteger modulus, BigInteger base,
      BigInteger offset,
      BigInteger challenge, byte[] salt, byte[] ivSalt, byte[] sessionSalt) {
    try {
      // The id is fixed at 3, so this check always passes.
      byte algorithmId = 3;
      validateAlgorithmId(algorithmId);
      if (zero.equals(modulus)) {
        throw new UtilitiesSDKException(-4246);
      }
      if (zero.equals(base)) {
        throw new UtilitiesSDKException(-4245);
      }
      validateModularValue(offset, modulus);
      validateIntegerRange(challenge, modulus);
      validatePublicKey(salt);
      validateIdentity(ivSalt);
      validateSeed(sessionSalt);

      ByteArrayOutputStream mergedBytes = new ByteArrayOutputStream();

      // Process modulus and base bytes using the algorithm id
      byte[] modulusBytes = processBytes(algorithmId, BigIntUtils.toUnsignedBytes(modulus));
      byte[] baseBytes = processBytes(algorithmId, BigIntUtils.toUnsignedBytes(base));

      // XOR
      int minLength = Math.min(modulusBytes.length, baseBytes.length);
      byte[] xorResult = new byte[minLength];
      for (int i = 0; i < minLength; i++) {
        xorResult[i] = (byte) (modulusBytes[i] ^ baseBytes[i]);
      }

      // Append byte arrays to the ByteArrayOutputStream
      mergedBytes.write(xorResult);
      // Only ivSalt is processed, while sessionSalt and salt are written raw. Both sides must
      // concatenate in exactly this order.
      mergedBytes.write(processBytes(algorithmId, ivSalt));
      mergedBytes.write(sessionSalt);
      // offset and challenge are written without padding, so their lengths vary with their values.
      mergedBytes.write(BigIntUtils.toUnsignedBytes(offset));
      mergedBytes.write(BigIntUtils.toUnsignedBytes(challenge));
      mergedBytes.write(salt);

      return new CryptoResult(0,
          processBytes(algorithmId, mergedBytes.toByteArray()));
    } catch (UtilitiesSDKException wrappedException) {
      // Errors are returned as codes. Anything other than UtilitiesSDKException, such as an
      // IOException from write, becomes -4299.
      return new CryptoResult(wrappedException.getErrorCode(), null);
    } catch (Exception wrappedException) {
      return new CryptoResult(-4299, null);
    }
  }

  /**
   * Computes the server proof using the provided cryptographic parameters.
   *
   * @param algorithmId The algorithm identifier.
   * @param proof The proof bytes.
   * @param context The context secret.
   * @param salt The salt for the computation.
   * @return The computed server proof.
   */
  public static CryptoResult computeServerProof(byte algorithmId, byte[] proof,
      BigInteger context, byte[] salt) {
    try {
      validateAlgorithmId(algorithmId);
      validate32ByteArray(proof);
      validateNonZero(context);
      validatePublicKey(salt);

      ByteArrayOutputStream mergedBytes = new ByteArrayOutputStream();

      // The input is context then proof then salt. context is written unpadded.
      mergedBytes.write(BigIntUtils.toUnsignedBytes(context));
      mergedBytes.write(proof);
      mergedBytes.write(salt);
      return new CryptoResult(0,
          processBytes(algorithmId, mergedBytes.toByteArray()));
    } catch (UtilitiesSDKException wrappedException) {
      return new CryptoResult(wrappedException.getErrorCode(), null);
    } catch (Exception wrappedException) {
      return new CryptoResult(-4299, null);
    }
  }

  /**
   * Hashes header, a ':' byte and clientName, then hashes salt followed by that first hash.
   *
   * @param digest Digest to use.
   * @param salt Salt hashed in the second pass.
   * @param header Bytes hashed first.
   * @param clientName Bytes hashed after the separator.
   * @return The second hash as a BigInteger.
   */
  public static BigInteger hashTranscript(MessageHash digest, byte[] salt, byte[] header,
      byte[] clientName) {
    int digestLen = digest.getDigestSize();
    byte[] secr = new byte[digestLen];

    digest.update(header, header.length);
    digest.updateByte((byte) 58);
    digest.update(clientName, clientName.length);
    digest.doFinal(secr);

    // The second pass hashes salt followed by the first hash. secr is fed in before doFinal
    // overwrites it.
    digest.update(salt, salt.length);
    digest.update(secr, digestLen);
    digest.doFinal(secr);

    return new BigInteger(1, secr);

  }

  /**
   * Validates the provided salt.
   *
   * @param salt The salt to validate.
   * @throws UtilitiesSDKException if the salt is null, empty, or has an invalid size.
   */
  public static void validateSalt(byte[] salt) throws UtilitiesSDKException {
    if (Base64Codec.isEmpty(salt)) {
      throw new UtilitiesSDKException(-4254);
    }

    // Salt length must be between 4 and 64 bytes inclusive.
    if (salt.length > 64
        || salt.length < 4) {
      throw new UtilitiesSDKException(-4255);
    }
  }

  /**
   * Builds a TLV message of the given type and passes it with ivSeq to
   * {@code SecurityUtils.encryptWithKeyAndIv}.
   *
   * @param ivSeq 32-byte key material.
   * @param messageType Message type byte.
   * @return The result holding the output or an error code.
   */
  public static CryptoResult encodeMessage(byte[] ivSeq, byte messageType) {
    try {
      validatePublicKey(ivSeq);
      // The message is 6 bytes in total. For example, messageType 5 gives {1, 0, 5, 0, 0, 1}.
      byte[] message = {1, 0};
      byte[] versionTlvs = {0, 1};

      // Construct TLV data
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      bos.write(message);
      bos.write(messageType);
      bos.write(0);
      bos.write(versionTlvs);

      byte[] tlvsMessage = bos.toByteArray();

      // Algorithm id 3 is fixed, and ivSeq has already been checked to be exactly 32 bytes.
      return SecurityUtils.encryptWithKeyAndIv((byte) 3,
          tlvsMessage,
          ivSeq);
    } catch (UtilitiesSDKException wrappedException) {
      return new CryptoResult(wrappedException.getErrorCode(), null);
    } catch (Exception wrappedException) {
      return new CryptoResult(-4299, null);
    }
  }

  /**
   * Validates the provided seed.
   *
   * @param seed The seed to be validated.
   * @throws UtilitiesSDKException if the seed is null, empty, or has an invalid size.
   */
  public static void validateSeed(byte[] seed) throws UtilitiesSDKException {
    if (Base64Codec.isEmpty(seed)) {
      throw new UtilitiesSDKException(-4211);
    }

    // The seed must be exactly 16 bytes.
    if (seed.length != 16) {
      throw new UtilitiesSDKException(-4249);
    }
  }

  /**
   * Validates the Algorithm Id.
   *
   * @param id the algorithm Id.
   * @throws UtilitiesSDKException if the algorithm Id is none of the ones we support.
   */
  public static void validateAlgorithmId(byte id) throws UtilitiesSDKException {
    // Only ids 1, 2 and 3 are accepted.
    if (id != 1
        && id != 2
        && id != 3) {
      throw new UtilitiesSDKException(-4201);
    }
  }
}
