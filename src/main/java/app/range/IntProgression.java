/*
 * Arithmetic progression of ints running from first toward last by a non-zero step. The
 * constructor moves last onto a value that is actually reached, so IntProgressionIterator can stop
 * when it meets last exactly. IntRange specializes it to step 1. A progression is empty when first
 * lies past last in the step's direction, and every empty progression equals every other one and
 * hashes to -1.
 */
package app.range;

import kotlin.collections.IntIterator;

import strings.StringTable;

public class IntProgression implements Iterable<Integer> {
   public final int first;
   public final int last;
   public final int step;

   public IntProgression(int first, int last, int step) {
      super();
      if (step == 0) {
         throw new IllegalArgumentException(StringTable.get(10235));
      } else if (step == Integer.MIN_VALUE) {
         throw new IllegalArgumentException(StringTable.get(10234));
      } else {
         this.first = first;
         // Moves the bound onto the last value reachable from first in whole steps.
         if (step > 0) {
            // When first is not below last the progression is empty or has one element, so last is
            // left as given.
            if (first < last) {
               // Each bound's remainder is taken separately, instead of computing last - first,
               // which could overflow for bounds far apart.
               int lastRemainder = last % step;
               if (lastRemainder < 0) {
                  lastRemainder += step;
               }

               int firstRemainder = first % step;
               if (firstRemainder < 0) {
                  firstRemainder += step;
               }

               // Example: first 0, last 10, step 3 gives remainders 1 and 0, difference 1, so last
               // becomes 9 (0, 3, 6, 9); first -5, last 5 gives remainders 2 and 1, so last
               // becomes 4.
               int difference = (lastRemainder - firstRemainder) % step;
               if (difference < 0) {
                  difference += step;
               }

               last -= difference;
            }
         } else {
            if (step >= 0) {
               throw new IllegalArgumentException(StringTable.get(10233));
            }

            if (first > last) {
               int negatedStep = -step;
               int firstRemainder = first % negatedStep;
               if (firstRemainder < 0) {
                  firstRemainder += negatedStep;
               }

               int lastRemainder = last % negatedStep;
               if (lastRemainder < 0) {
                  lastRemainder += negatedStep;
               }

               int difference = (firstRemainder - lastRemainder) % negatedStep;
               if (difference < 0) {
                  difference += negatedStep;
               }

               // Example: first 10, last 0, step -3 gives remainders 1 and 0, difference 1, so
               // last becomes 1 (10, 7, 4, 1).
               last += difference;
            }
         }

         this.last = last;
         this.step = step;
      }
   }

   @Override
   public boolean equals(Object other) {
      if (other instanceof IntProgression) {
         // Two empty progressions are equal whatever their fields; otherwise first, last and step
         // must all match.
         if (!this.isEmpty() || !((IntProgression)other).isEmpty()) {
            int first = this.first;
            IntProgression progression = (IntProgression)other;
            if (first != progression.first || this.last != progression.last || this.step != progression.step) {
               return false;
            }
         }

         return true;
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      // Example: 1, 4, 7 (first 1, last 7, step 3) hashes to (1 * 31 + 7) * 31 + 3 = 1181.
      return this.isEmpty() ? -1 : (this.first * 31 + this.last) * 31 + this.step;
   }

   public boolean isEmpty() {
      return this.step > 0 ? this.first > this.last : this.first < this.last;
   }

   @Override
   public final IntIterator iterator() {
      // Each call returns a fresh iterator, so the progression can be walked any number of times.
      return new IntProgressionIterator(this.first, this.last, this.step);
   }

   @Override
   public String toString() {
      StringBuilder builder;
      if (this.step > 0) {
         builder = new StringBuilder();
         builder.append(this.first);
         builder.append(StringTable.get(10237));
         builder.append(this.last);
         builder.append(StringTable.get(10236));
         builder.append(this.step);
         return builder.toString();
      } else {
         builder = new StringBuilder();
         builder.append(this.first);
         builder.append(StringTable.get(10238));
         builder.append(this.last);
         builder.append(StringTable.get(10236));
         // The downward form prints the step's magnitude.
         builder.append(-this.step);
         return builder.toString();
      }
   }
}
