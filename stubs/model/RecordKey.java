package model;

/**
 * Stand-in for the transport context of the data-transport runtime, which is not among the
 * project's libraries: the key under which the event store keeps a backend's pending events.
 */
public final class RecordKey {
}
