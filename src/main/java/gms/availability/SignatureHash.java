/*
 * Base for signature values that compare first by a hash of the exactly 25-byte array given to the
 * constructor and then by their full bytes. Subclasses supply getBytes; equals works against any
 * CertData by asking the other side for its hash and wrapped bytes.
 */
package gms.availability;

import android.os.RemoteException;
import android.util.Log;

import internal.CertData;
import internal.CertDataStub;
import strings.StringTable;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public abstract class SignatureHash extends CertDataStub {
    public final int hash;

    public SignatureHash(byte[] bArr) {
        // Any other length throws IllegalArgumentException; SignatureHash2 passes a 25-byte prefix
        // of its certificate.
        Preconditions.checkArgument(bArr.length == 25);
        this.hash = Arrays.hashCode(bArr);
    }

    public static byte[] stringToBytes(String str) {
        try {
            // The charset name comes from the string table; an unsupported name becomes an
            // AssertionError instead of a checked exception.
            return str.getBytes(StringTable.get(9125));
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public final IObjectWrapper wrap() {
        byte[] bytes = getBytes();
        return ObjectWrapper.wrap(bytes);
    }

    @Override
    public final boolean equals(Object obj) {
        IObjectWrapper wrapped;
        if (obj != null && (obj instanceof CertData)) {
            try {
                // keeps the RemoteException handler acceptable to the compiler
                if (false) {
                    throw (RemoteException) null;
                }
                CertData other = (CertData) obj;
                // The cheap hash test runs first, so the wrap call that may throw RemoteException
                // happens only for candidates with equal hashes.
                if (other.getHash() != hash)
                    return false;
                wrapped = other.wrap();
                if (wrapped == null)
                    return false;
                byte[] bytes = (byte[]) ObjectWrapper.unwrap(wrapped);
                return Arrays.equals(getBytes(), bytes);
            } catch (RemoteException e) {
                Log.e(StringTable.get(9126), StringTable.get(9127), e);
                return false;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return hash;
    }

    public abstract byte[] getBytes();

    @Override
    public final int getHash() {
        return hash;
    }
}
