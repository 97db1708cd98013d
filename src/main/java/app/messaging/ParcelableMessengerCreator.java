/*
 * Rebuilds a ParcelableMessenger from a parcel by reading one strong binder, and sizes the arrays
 * the Parcelable framework asks for.
 */
package app.messaging;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads back the one strong binder that ParcelableMessenger writes.
 */
public final class ParcelableMessengerCreator implements Parcelable.Creator<ParcelableMessenger> {

    @Override
    public ParcelableMessenger createFromParcel(Parcel parcel) {
        IBinder binder = parcel.readStrongBinder();
        // A null binder gives null rather than a messenger around nothing.
        return binder != null ? new ParcelableMessenger(binder) : null;
    }

    @Override
    public ParcelableMessenger[] newArray(int size) {
        return new ParcelableMessenger[size];
    }
}
