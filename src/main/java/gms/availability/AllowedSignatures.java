/*
 * Allowed signature hashes for GoogleSignatureVerifier; restricted packages may match only the
 * first.
 */
package gms.availability;

public final class AllowedSignatures {
    public static final SignatureHash[] signatures = new SignatureHash[]{SignatureConstants.googleProdSignature, SignatureConstants.googleTestSignature};
}
