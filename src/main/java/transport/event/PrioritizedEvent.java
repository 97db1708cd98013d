/*
 * Event implementation with no code, a payload and a fixed default priority, whose equality works
 * against any Event with matching fields.
 */
package transport.event;

import com.google.android.datatransport.Event;
import com.google.android.datatransport.Priority;

import strings.StringTable;

public final class PrioritizedEvent<T> extends Event<T> {

  public final T payload;
  public final Priority priority;

  @SuppressWarnings("unchecked")
  public PrioritizedEvent(Object payload) {
    super();
    this.payload = (T) payload;
    this.priority = Priority.DEFAULT;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any Event subtype whose code is null and whose payload and priority are equal;
    // payload must be non-null here and in hashCode.
    if (o instanceof Event) {
      Event<?> other = (Event<?>) o;
      return other.getCode() == null && payload.equals(other.getPayload()) && priority.equals(other.getPriority());
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Mixes the payload hash with a constant and multiplier 1000003, then xors in the priority
    // hash; the always-null code is left out.
    int h = (0xd5009d89 ^ payload.hashCode()) * 1000003;
    return priority.hashCode() ^ h;
  }

  @Override
  public final Integer getCode() {
    return null;
  }

  @Override
  public final T getPayload() {
    return payload;
  }

  @Override
  public final Priority getPriority() {
    return priority;
  }

  @Override
  public final String toString() {
    return StringTable.get(6227) + null + StringTable.get(6228) + payload + StringTable.get(6229) + priority
        + StringTable.get(6230);
  }

}
