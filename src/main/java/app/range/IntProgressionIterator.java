/*
 * Walks a progression whose last value IntProgression has already made exactly reachable. next
 * holds the value to return, and more turns false once last itself has been returned. Example:
 * first 1, last 7, step 3 yields 1, 4, 7, and one more nextInt throws NoSuchElementException.
 */
package app.range;

import kotlin.collections.IntIterator;

import java.util.NoSuchElementException;

public final class IntProgressionIterator extends IntIterator {
   public final int step;
   public final int last;
   public boolean more;
   public int next;

   public IntProgressionIterator(int first, int last, int step) {
      super();
      this.step = step;
      this.last = last;
      boolean more = true;
      if (step > 0 ? first > last : first < last) {
         more = false;
      }

      this.more = more;
      if (!more) {
         // Parking next on last makes a nextInt on an empty progression take the last-value branch
         // with more false and throw.
         first = last;
      }

      this.next = first;
   }

   @Override
   public final boolean hasNext() {
      return this.more;
   }

   @Override
   public final int nextInt() {
      int value = this.next;
      // Reaching last ends the walk without adding step, so next never steps past last and cannot
      // overflow.
      if (value == this.last) {
         if (this.more) {
            this.more = false;
         } else {
            throw new NoSuchElementException();
         }
      } else {
         this.next = this.step + value;
      }

      return value;
   }
}
