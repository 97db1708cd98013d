package secure.storage;

/**
 * Tells whether a store's device key is in the keystore.
 */
public final class KeyAliasChecker {

    private KeyAliasChecker() {
    }

    public static boolean check(boolean usesPrimarySeed, String alias, String label) {
        return isKeyAvailable(usesPrimarySeed, alias, label);
    }

    /**
     * Stores written in the primary-seed layout have no device key, so for them the answer is
     * false. The keystore is the app's own, so label (the app's package) selects nothing further.
     */
    public static boolean isKeyAvailable(boolean usesPrimarySeed, String alias, String label) {
        return !usesPrimarySeed && KeystoreCipher.loadSecretKey(alias) != null;
    }
}
