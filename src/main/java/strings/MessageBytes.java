package strings;

/**
 * The byte helper that some of the code's int-array messages are built with. Those messages are
 * hidden strings, like the texts of {@link StringTable}: this helper decodes nothing and gives
 * back the entry as given, whatever the other three arguments are.
 */
public final class MessageBytes {

    private MessageBytes() {
    }

    public static int b(int entry, int a, int b, int c) {
        return entry;
    }
}
