package aessiv;

import com.google.crypto.tink.proto.RegistryConfig;

import java.security.GeneralSecurityException;

import com.google.crypto.tink.Registry;

/** Registers the AES-SIV key manager and the deterministic AEAD wrapper when the class loads. */
public final class AesSivConfig {

  /**
   * This matches the version that createKey writes into new keys.
   */
  public static final int defaultVersion = 0;

  static {
    new AesSivKeyManager();
    RegistryConfig.getDefaultInstance();
    RegistryConfig.getDefaultInstance();
    try {
      // The true flag is passed on every load. Registration happens once, when this class
      // initialises.
      Registry.registerKeyManager(new AesSivKeyManager(), true);
      Registry.registerPrimitiveWrapper(new DeterministicAeadWrapper());
    } catch (GeneralSecurityException e) {
      // A registration failure makes class initialisation fail, so later uses of the class throw
      // NoClassDefFoundError instead of running unregistered.
      throw new ExceptionInInitializerError(e);
    }
  }
}
