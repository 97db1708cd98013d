package internal;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * A certificate's signature data: the hash of its first bytes, and the whole bytes wrapped.
 */
public interface CertData {

    int getHash() throws RemoteException;

    IObjectWrapper wrap() throws RemoteException;
}
