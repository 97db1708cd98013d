package secure.storage;

import androidx.biometric.BiometricPrompt;

import javax.crypto.Mac;
import javax.crypto.SecretKey;

/**
 * Finishes SecurityUtils.authenticateAndSign once the user has authenticated: MACs the data with
 * the keystore key that needed the authentication and hands the signature to the pending write.
 * A failed or cancelled prompt writes nothing.
 */
public final class BiometricSigner extends BiometricPrompt.AuthenticationCallback {
    private final PendingWrite write;
    private final SecretKey key;
    private final byte[] data;

    public BiometricSigner(PendingWrite write, SecretKey key, byte[] data) {
        this.write = write;
        this.key = key;
        this.data = data;
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        try {
            Mac mac = Mac.getInstance(key.getAlgorithm());
            mac.init(key);
            write.write(mac.doFinal(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
