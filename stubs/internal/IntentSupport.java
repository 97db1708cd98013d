package internal;

/**
 * Stand-in for a Play services internal that the resolution intents read before they are built;
 * the value itself is not used.
 */
public final class IntentSupport {
    public static int marker;

    private IntentSupport() {
    }
}
