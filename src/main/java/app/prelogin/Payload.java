/*
 * Immutable value made of a flag and two nullable strings, label and detail, that can be passed as
 * a Parcelable, as PreLoginResultObserver does when it starts NewVersionAvailableActivity. equals
 * and hashCode use all three fields. writeToParcel and PayloadCreator must keep the same field
 * order: the flag as one byte, then label, then detail.
 */
package app.prelogin;

import android.os.Parcel;
import android.os.Parcelable;

import securestorage.SecureStorage;

import strings.StringTable;

public final class Payload implements Parcelable {
   public static final PayloadCreator CREATOR = new PayloadCreator();
   public final String detail;
   public final boolean flag;
   public final String label;

   public Payload(boolean flag, String label, String detail) {
      super();
      this.flag = flag;
      this.label = label;
      this.detail = detail;
   }

   @Override
   public final int describeContents() {
      // Only a byte and two strings are written, with no file descriptors, so no content flags
      // apply.
      return 0;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Payload)) {
         return false;
      } else {
         Payload payload = (Payload)other;
         if (this.flag != payload.flag) {
            return false;
         } else if (!SecureStorage.equalsNullable(this.label, payload.label)) {
            return false;
         } else {
            return SecureStorage.equalsNullable(this.detail, payload.detail);
         }
      }
   }

   @Override
   public final int hashCode() {
      // Combines the fields in order with multiplier 31, e.g. flag true with null label and detail
      // gives (1 * 31 + 0) * 31 + 0 = 961.
      int flagHash = this.flag ? 1 : 0;
      int result = flagHash * 31;
      String label = this.label;
      result = (result + (label == null ? 0 : label.hashCode())) * 31;
      String detail = this.detail;
      return result + (detail != null ? detail.hashCode() : 0);
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder(StringTable.get(9667));
      builder.append(this.flag);
      builder.append(StringTable.get(9668));
      builder.append((Object)this.label);
      builder.append(StringTable.get(9669));
      builder.append((Object)this.detail);
      builder.append(')');
      return builder.toString();
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      SecureStorage.requireNotNull(parcel, StringTable.get(9670));
      // The flag becomes 1 or 0; the reader treats any non-zero byte as true.
      parcel.writeByte((byte)(this.flag ? 1 : 0));
      parcel.writeString(this.label);
      parcel.writeString(this.detail);
   }

   public static final class PayloadCreator implements Parcelable.Creator {
      @Override
      public final Object createFromParcel(Parcel parcel) {
         SecureStorage.requireNotNull(parcel, StringTable.get(7581));
         // Arguments are evaluated left to right, so the two readString calls yield label, then
         // detail, matching the write order.
         return new Payload(parcel.readByte() != 0, parcel.readString(), parcel.readString());
      }

      @Override
      public final Object[] newArray(int size) {
         // Returns an array of nulls of the requested size for the platform to fill.
         return new Payload[size];
      }
   }
}
