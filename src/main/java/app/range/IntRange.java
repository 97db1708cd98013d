/*
 * Inclusive int range with step 1 built on IntProgression; since every int is reachable in steps
 * of 1, the constructor never moves last. EMPTY is 1..0, and any range with first greater than
 * last is empty.
 */
package app.range;

import strings.StringTable;

public final class IntRange extends IntProgression {
   public static final IntRange.Companion Companion = new IntRange.Companion();
   public static final IntRange EMPTY;

   static {
      EMPTY = new IntRange(1, 0);
   }

   public IntRange(int first, int last) {
      super(first, last, 1);
   }

   public final boolean contains(int value) {
      // Compares the bounds directly, so an empty range contains no value.
      return this.first <= value && value <= this.last;
   }

   @Override
   public final boolean equals(Object other) {
      if (other instanceof IntRange) {
         // Two empty ranges are equal whatever their bounds; otherwise first and last must match.
         if (!this.isEmpty() || !((IntRange)other).isEmpty()) {
            int first = this.first;
            IntRange range = (IntRange)other;
            if (first != range.first || this.last != range.last) {
               return false;
            }
         }

         return true;
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      // Example: 1..3 hashes to 1 * 31 + 3 = 34, and every empty range hashes to -1.
      return this.isEmpty() ? -1 : this.first * 31 + this.last;
   }

   @Override
   public final boolean isEmpty() {
      return this.first > this.last;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(this.first);
      builder.append(StringTable.get(10658));
      builder.append(this.last);
      return builder.toString();
   }

   public static final class Companion {
   }
}
