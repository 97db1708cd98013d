package internal;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Stand-in for Play services' internal certificate-data interface, which its library does not make
 * public: a signing certificate as the availability check compares it, its hash and its bytes,
 * wrapped.
 */
public interface CertData {
    int getHash() throws RemoteException;

    IObjectWrapper wrap() throws RemoteException;
}
