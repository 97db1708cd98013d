package collect;

import java.util.List;

import kotlin.collections.ArraysKt;

public final class ArrayUtils {
    private ArrayUtils() {
    }

    /** A list view of the array. */
    public static <T> List<T> asList(T[] array) {
        return ArraysKt.asList(array);
    }

    /** The elements' texts, separated by a comma and a space. */
    public static String joinToString(Object[] array) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                text.append(',').append(' ');
            }
            text.append(array[i]);
        }
        return text.toString();
    }
}
