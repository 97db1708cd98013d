package strings;

/**
 * The app's string table. The code keeps its strings hidden behind numeric ids; this table holds
 * none of their text. Every id gives back one opaque token made from the id alone, the same token
 * on every call, under each of the accessor names the callers use.
 */
public final class StringTable {

    private StringTable() {
    }

    public static String get(int id) {
        return "s" + id;
    }

    public static String a(int id) {
        return get(id);
    }

    public static String lookup(int id) {
        return get(id);
    }

    public static String blob(int id) {
        return get(id);
    }

    public static String decrypt(int id) {
        return get(id);
    }
}
