package registry;

import com.google.crypto.tink.DeterministicAead;

/**
 * The deterministic AEAD primitive that the AES-SIV key manager hands out and its wrapper wraps.
 * A type of its own, so the wrapper registered for it does not stand in the way of Tink's own
 * DeterministicAead wrapper.
 */
public interface SivPrimitive extends DeterministicAead {
}
