/*
 * Adapts Tink's AesSiv to the SivPrimitive interface. The constructor builds the cipher once from
 * the key. Both methods hand their arguments straight to it, so equal plaintext and associated
 * data give equal ciphertext.
 */
package crypto.aead;

import com.google.crypto.tink.subtle.AesSiv;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;

import registry.SivPrimitive;

/** AES-SIV over a 64-byte key (Tink's AesSiv), as the SivPrimitive that the key manager builds. */
public final class FileNames implements SivPrimitive {
  public final AesSiv siv;

  public FileNames(byte[] key) throws InvalidKeyException {
    // Any other GeneralSecurityException from AesSiv is wrapped in InvalidKeyException, so callers
    // catch a single checked type.
    try {
      this.siv = new AesSiv(key);
    } catch (InvalidKeyException e) {
      throw e;
    } catch (GeneralSecurityException e) {
      throw new InvalidKeyException(e);
    }
  }

  @Override
  public byte[] encryptDeterministically(byte[] plaintext, byte[] associatedData)
      throws GeneralSecurityException {
    return siv.encryptDeterministically(plaintext, associatedData);
  }

  @Override
  public byte[] decryptDeterministically(byte[] ciphertext, byte[] associatedData)
      throws GeneralSecurityException {
    return siv.decryptDeterministically(ciphertext, associatedData);
  }
}
