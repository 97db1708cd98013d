/*
 * Prints as a StringTable format string filled with two null arguments.
 */
package app.util2;

import strings.StringTable;

public final class FormatPair<T> {
    @Override
    public final String toString() {
        return String.format(StringTable.a(8236), null, null);
    }
}
