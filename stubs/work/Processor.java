package work;

import model.RecordKey;

/**
 * Stand-in for the uploader of the data-transport runtime, which is not among the project's
 * libraries: it holds the event store that the project's callbacks read and write.
 */
public final class Processor {
    public final EventStore store;

    public Processor(EventStore store) {
        this.store = store;
    }

    /** The uploader's event store: the events pending for a key, and the ones sent. */
    public interface EventStore {
        Iterable<?> lookup(RecordKey key);

        void recordAll(Iterable<?> events);
    }
}
