/*
 * Saved view state that carries a map from string keys to Bundles alongside the parent state.
 * writeToParcel writes the superstate, a count, the key array and then the Bundle array. The
 * Parcel constructor reads them back in that same order, so both sides must change together.
 * CREATOR builds instances with or without a class loader.
 */
package state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

import strings.StringTable;

public final class BundleSavedState extends AbsSavedState {
	public static final Parcelable.Creator<BundleSavedState> CREATOR = new Parcelable.ClassLoaderCreator() {
		@Override
		public final Object createFromParcel(Parcel source, ClassLoader loader) {
			return new BundleSavedState(source, loader);
		}
		@Override
		public final Object createFromParcel(Parcel source) {
			return new BundleSavedState(source, null);
		}
		@Override
		public final Object[] newArray(int size) {
			return new BundleSavedState[size];
		}
	};
	public final SimpleArrayMap<String, Bundle> bundles;

	public BundleSavedState(Parcel source, ClassLoader loader) {
		super(source, loader);
		// The count sizes both arrays before they are filled. Key i is paired with Bundle i, so a
		// count of zero gives an empty map.
		int size = source.readInt();
		String[] keys = new String[size];
		source.readStringArray(keys);
		Bundle[] values = new Bundle[size];
		source.readTypedArray(values, Bundle.CREATOR);
		this.bundles = new SimpleArrayMap<>(size);
		for (int i = 0; i < size; i++) {
			bundles.put(keys[i], values[i]);
		}
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder(StringTable.get(4460));
		sb.append(Integer.toHexString(System.identityHashCode(this)));
		sb.append(StringTable.get(4461)).append(bundles).append(StringTable.get(4462));
		return sb.toString();
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(getSuperState(), flags);
		int size = this.bundles.size();
		dest.writeInt(size);
		String[] keys = new String[size];
		Bundle[] values = new Bundle[size];
		// Keys and values are copied by index so that key i and Bundle i line up again when the
		// constructor reads them.
		for (int i = 0; i < size; i++) {
			keys[i] = this.bundles.keyAt(i);
			values[i] = this.bundles.valueAt(i);
		}
		dest.writeStringArray(keys);
		dest.writeTypedArray(values, 0);
	}
}
