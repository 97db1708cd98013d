package coroutines;

/**
 * The state of a job with no completion handlers yet, active or still waiting to start.
 */
public final class EmptyState implements IncompleteState {
    private final boolean active;

    public EmptyState(boolean active) {
        this.active = active;
    }

    @Override
    public boolean isActive() {
        return active;
    }
}
