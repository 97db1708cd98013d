package binary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pool of the key strings written: each distinct string gets the next index once, and adding it
 * again gives the same index.
 */
public final class StringWriter2 {
    public final List<String> strings = new ArrayList<>();
    private final Map<String, Integer> indices = new HashMap<>();

    public int addString(String value) {
        Integer index = indices.get(value);
        if (index == null) {
            index = strings.size();
            strings.add(value);
            indices.put(value, index);
        }
        return index;
    }
}
