package strings;

/**
 * The string table's start-up hooks. The table needs no preparation, so each hook does nothing.
 */
public final class Bootstrap {

    private Bootstrap() {
    }

    public static void init() {
    }

    public static void initialize() {
    }

    public static void load() {
    }
}
