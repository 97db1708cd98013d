package shield;

/**
 * Stand-in for the Shield device-integrity SDK (package shield): the result of a completed device
 * check, telling whether it found any threat.
 */
public final class ThreatCheckResult extends CheckResult {

    private final boolean threats;

    public ThreatCheckResult(ResultSource type, boolean threats) {
        super(type);
        this.threats = threats;
    }

    public boolean hasThreats() {
        return threats;
    }
}
