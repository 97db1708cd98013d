/*
 * Holds the signature hashes that AllowedSignatures lists and the application context that
 * PlayServicesAvailability records the first time it creates the GoogleSignatureVerifier instance.
 */
package gms.availability;

import android.content.Context;

import strings.StringTable;

public final class SignatureConstants {
    public static Context appContext;
    public static final PrimarySignatureHash googleProdSignature;
    public static final IndexedSignatureHash googleTestSignature;

    static {
        new IndexedSignatureHash(SignatureHash.stringToBytes(StringTable.get(9224)), 0);
        new KeySignatureHash(SignatureHash.stringToBytes(StringTable.get(9225)));
        googleProdSignature = new PrimarySignatureHash(SignatureHash.stringToBytes(""));
        googleTestSignature = new IndexedSignatureHash(SignatureHash.stringToBytes(""),
                1);
    }
}
