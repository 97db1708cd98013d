package aessiv;

import strings.StringTable;

import security.SecurityUtils;

import com.google.crypto.tink.PrimitiveSet;
import com.google.crypto.tink.PrimitiveWrapper;
import registry.SivPrimitive;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.logging.Logger;

/** Wrapper for DeterministicAead-primitives. */
public final class DeterministicAeadWrapper implements PrimitiveWrapper {
  public static final Logger logger = Logger.getLogger(DeterministicAeadWrapper.class.getName());

  public static final class WrappedDeterministicAead implements SivPrimitive {
    public PrimitiveSet<SivPrimitive> primitiveSet;

    public WrappedDeterministicAead(PrimitiveSet<SivPrimitive> primitiveSet) {
      this.primitiveSet = primitiveSet;
    }

    @Override
    /**
     * Encrypts with the primary primitive of {@code primitiveSet} and prepends the primary
     * entry's identifier.
     */
    public byte[] encryptDeterministically(final byte[] plaintext, final byte[] associatedData)
        throws GeneralSecurityException {
      // The output is the primary identifier followed by the ciphertext. decryptDeterministically
      // strips 5 bytes as that identifier.
      return SecurityUtils.concatBytes(
          primitiveSet.getPrimary().getIdentifier(),
          ((SivPrimitive) primitiveSet.getPrimary().getPrimitive())
              .encryptDeterministically(plaintext, associatedData));
    }

    @Override
    /**
     * Tries to decrypt the ciphertext using the cryptographic primitives in {@code primitiveSet}. If
     * there is a matching key with an identifier, then this key is tried first. After that, all
     * primitives with {@code RAW} key type are tried.
     */
    public byte[] decryptDeterministically(final byte[] ciphertext, final byte[] associatedData)
        throws GeneralSecurityException {
      // Try non-raw keys.
      if (ciphertext.length > 5) {
        // The first 5 bytes are taken as the key identifier. A ciphertext of 5 bytes or fewer
        // skips straight to the RAW keys.
        byte[] prefix = Arrays.copyOfRange(ciphertext, 0, 5);
        byte[] ciphertextNoPrefix = Arrays.copyOfRange(ciphertext, 5, ciphertext.length);
        // Every entry sharing the prefix is tried in turn, and the first successful decryption
        // wins.
        for (PrimitiveSet.Entry<SivPrimitive> entry : primitiveSet.getPrimitive(prefix)) {
          try {
            return entry.getPrimitive().decryptDeterministically(ciphertextNoPrefix, associatedData);
          } catch (GeneralSecurityException e) {
            // A failure is logged only by its exception text, and the next candidate is then
            // tried.
            logger.info(
                new StringBuilder(StringTable.get(3364)).append(e.toString()).toString());
            continue;
          }
        }
      }
      // Let's try all RAW keys.
      for (PrimitiveSet.Entry<SivPrimitive> entry : primitiveSet.getRawPrimitives()) {
        try {
          // RAW keys receive the whole ciphertext, since no identifier prefix belongs to them.
          // Their failures are not logged.
          return entry.getPrimitive().decryptDeterministically(ciphertext, associatedData);
        } catch (GeneralSecurityException e) {
          continue;
        }
      }
      // Reached when no candidate decrypts, including when there are no candidates at all.
      // Individual causes are not carried along.
      throw new GeneralSecurityException(StringTable.get(3365));
    }
  }

  @Override
  public Class<SivPrimitive> getPrimitiveClass() {
    return SivPrimitive.class;
  }

  @Override
  public Object wrap(PrimitiveSet primitiveSet) {
    // The set is stored as given, so later changes to it affect this wrapper.
    return new WrappedDeterministicAead(primitiveSet);
  }

  @Override
  public Class<SivPrimitive> getInputPrimitiveClass() {
    return SivPrimitive.class;
  }
}
