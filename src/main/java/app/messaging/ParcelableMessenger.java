/*
 * Parcelable wrapper around a Messenger, and the class ExtrasClassLoader returns for one extras
 * class name. Equality and hashing go by the underlying binder, so two wrappers around the same
 * endpoint compare equal. Writing to a parcel stores only the binder.
 */
package app.messaging;

import android.os.IBinder;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableMessenger implements Parcelable
{
    public static final Parcelable.Creator<ParcelableMessenger> CREATOR = new ParcelableMessengerCreator();

    public Messenger messenger;

    public ParcelableMessenger(IBinder paramIBinder)
    {
        messenger = new Messenger(paramIBinder);
    }

    /**
     * Throws NullPointerException when messenger is null; the field is public and not final, so it
     * can be cleared.
     */
    public final IBinder getBinder()
    {
        if (messenger == null)
        {
            NullPointerException exception = new NullPointerException();
            throw exception;
        }

        return messenger.getBinder();
    }

    /**
     * No file descriptors are written, so there are no content flags.
     */
    @Override
    public final int describeContents()
    {
        return 0;
    }

    /**
     * A non-null object that is not a ParcelableMessenger fails the cast and compares unequal. A
     * null messenger on either side throws NullPointerException instead.
     */
    @Override
    public final boolean equals(Object paramObject)
    {
        if (paramObject == null)
        {
            return false;
        }

        try
        {
            return getBinder().equals(((ParcelableMessenger) paramObject).getBinder());
        }
        catch (ClassCastException localClassCastException) { }

        return false;
    }

    @Override
    public final int hashCode()
    {
        return getBinder().hashCode();
    }

    @Override
    public final void writeToParcel(Parcel paramParcel, int paramInt)
    {
        if (messenger == null)
        {
            NullPointerException exception = new NullPointerException();
            throw exception;
        }

        paramParcel.writeStrongBinder(messenger.getBinder());
    }

}
