/*
 * Checks IntProgression's last value and iteration when stepping up and down, including a step
 * that reaches Integer.MAX_VALUE and a step pointing away from the end. It also checks that
 * IntRange holds both bounds, and that a range with first above last equals IntRange.EMPTY in
 * value and hash.
 */
package app.range;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The ranges as the SDK uses them: radix bounds, and stepped progressions up and down. */
public class IntProgressionTest {

    /**
     * Gathers values by plain iteration, so the lists below are exactly what a for loop over a
     * progression yields.
     */
    private static List<Integer> values(IntProgression progression) {
        List<Integer> list = new ArrayList<>();
        for (int value : progression) {
            list.add(value);
        }
        return list;
    }

    @Test
    public void progressionsEndOnTheLastValueReachableInWholeSteps() {
        IntProgression up = new IntProgression(0, 10, 3);
        // last is the largest start plus whole steps that does not pass the end: 0, 3, 6, 9, since
        // 12 would pass 10.
        assertEquals(9, up.last);
        assertEquals(List.of(0, 3, 6, 9), values(up));
        IntProgression down = new IntProgression(10, 0, -3);
        // Going down, 10 - 3*3 = 1 is the last value not below 0.
        assertEquals(1, down.last);
        assertEquals(List.of(10, 7, 4, 1), values(down));
        // Stepping up to the int limit stops there instead of overflowing.
        assertEquals(List.of(Integer.MAX_VALUE - 1, Integer.MAX_VALUE),
                values(new IntProgression(Integer.MAX_VALUE - 1, Integer.MAX_VALUE, 1)));
        // A positive step from 5 can never reach 0, so nothing is produced.
        assertTrue(values(new IntProgression(5, 0, 1)).isEmpty());
    }

    @Test
    public void rangesHoldBothBoundsAndAllEmptyRangesAreEqual() {
        IntRange radixes = new IntRange(2, 36);
        assertTrue(radixes.contains(2));
        assertTrue(radixes.contains(36));
        assertFalse(radixes.contains(1));
        assertFalse(radixes.contains(37));
        // With 7 above 3 the range is empty, and it must then equal EMPTY whatever its bounds.
        assertEquals(IntRange.EMPTY, new IntRange(7, 3));
        assertEquals(IntRange.EMPTY.hashCode(), new IntRange(7, 3).hashCode());
    }
}
