package transport.event;

import strings.StringTable;

public final class TransportKey {

  public final String backendName;

  public TransportKey(String backendName) {
    this.backendName = backendName;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof TransportKey)) {
      return false;
    }
    // backendName must be non-null, because equals dereferences it.
    return backendName.equals(((TransportKey) o).backendName);
  }

  @Override
  public final String toString() {
    return androidx.activity.b_2.e(androidx.activity.c_2.g(StringTable.get(5328)), backendName,
        StringTable.get(5329));
  }

  @Override
  public final int hashCode() {
    // Equal names give equal hashes, consistent with equals.
    return backendName.hashCode() ^ 0xf4243;
  }

}
