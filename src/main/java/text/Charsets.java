package text;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The character sets the security helpers encode with; DEFAULT is the one bytes are read back
 * with when none is named, UTF-8 as in Kotlin.
 */
public final class Charsets {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;
    public static final Charset DEFAULT = UTF_8;

    private Charsets() {
    }
}
