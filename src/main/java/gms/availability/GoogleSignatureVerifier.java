/*
 * Decides whether a package is signed with one of the allowed hashes: isGoogleSigned picks how
 * many entries of AllowedSignatures may match, and matchAllowedSignature hashes the package's
 * single certificate and compares it against them. The shared instance is created lazily by
 * PlayServicesAvailability under this class's lock.
 */
package gms.availability;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.util.Log;

import strings.StringTable;

import javax.annotation.Nullable;

public final class GoogleSignatureVerifier {
    @Nullable
    public static GoogleSignatureVerifier instance;

    @Nullable
    public static final SignatureHash matchAllowedSignature(PackageInfo packageInfo, SignatureHash... signatureHashArr) {
        // Needs PackageInfo fetched with signature data; without it there is nothing to compare
        // and the result is null.
        if (packageInfo.signatures == null) {
            return null;
        }
        // Packages with more than one signer are rejected outright rather than matched on any one
        // certificate.
        if (packageInfo.signatures.length != 1) {
            Log.w(StringTable.get(8952), StringTable.get(8953));
            return null;
        }
        // Equality checks the hash of the first 25 bytes before comparing the full certificate
        // bytes, and the first matching allowed entry is returned.
        SignatureHash signatureHash2 = new SignatureHash2(packageInfo.signatures[0].toByteArray());
        for (int i = 0; i < signatureHashArr.length; i++) {
            if (signatureHashArr[i].equals(signatureHash2)) {
                return signatureHashArr[i];
            }
        }
        return null;
    }

    public static final boolean isGoogleSigned(@Nullable PackageInfo packageInfo) {
        // true: every allowed signature is accepted; false: only the first one
        boolean acceptAllSignatures;
        if (packageInfo != null) {
            if (StringTable.get(8954).equals(packageInfo.packageName) || StringTable.get(8955).equals(packageInfo.packageName)) {
                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                // 0x81 is ApplicationInfo.FLAG_SYSTEM | FLAG_UPDATED_SYSTEM_APP: the two named
                // packages may match every allowed signature only when installed as system apps;
                // otherwise only signatures[0] counts.
                acceptAllSignatures = applicationInfo != null && (applicationInfo.flags & 0x81) != 0;
            } else {
                acceptAllSignatures = true;
            }
        } else {
            acceptAllSignatures = true;
        }
        // A null package or null signatures gives false before any matching.
        return packageInfo != null && packageInfo.signatures != null
                && (acceptAllSignatures
                        ? matchAllowedSignature(packageInfo, AllowedSignatures.signatures)
                        : matchAllowedSignature(packageInfo, AllowedSignatures.signatures[0])) != null;
    }

    public GoogleSignatureVerifier(Context context) {
        context.getApplicationContext();
    }
}
