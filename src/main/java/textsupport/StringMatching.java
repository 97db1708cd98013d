package textsupport;

import kotlin.text.StringsKt;

/**
 * Case-sensitive or case-insensitive prefix and suffix tests on strings (Kotlin's text functions).
 */
public final class StringMatching {

    private StringMatching() {
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    /** Whether text holds prefix at index start. */
    public static boolean startsWithAt(String text, String prefix, int start, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, start, ignoreCase);
    }

    public static boolean endsWith(String text, String suffix) {
        return StringsKt.endsWith(text, suffix, false);
    }
}
