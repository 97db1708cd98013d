/*
 * Value key identified only by its backend name, so equal names give equal keys and equal hashes.
 */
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
    return backendName.equals(((TransportKey) o).backendName);
  }

  @Override
  public final String toString() {
    return new StringBuilder(StringTable.get(5328)).append(backendName)
        .append(StringTable.get(5329)).toString();
  }

  @Override
  public final int hashCode() {
    // 0xf4243 is 1000003; backendName must be non-null for both hashing and equality.
    return backendName.hashCode() ^ 0xf4243;
  }

}
