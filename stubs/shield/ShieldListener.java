package shield;

/**
 * Stand-in for the Shield device-integrity SDK (package shield): receives the device check's
 * results.
 */
public interface ShieldListener {
    void onCheckResult(CheckResult result);
}
