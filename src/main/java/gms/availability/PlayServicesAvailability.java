/*
 * Reports whether the services package is usable and builds the intent that can fix a failed
 * check. The availability check first validates the caller's manifest version metadata, then
 * decides whether the store package must also be verified, looks both packages up, checks their
 * signatures through GoogleSignatureVerifier, compares versions and reads the enabled flag, ending
 * with 0 on success or 1, 2, 3, 9 or 18 otherwise. getErrorResolutionIntent turns codes 1, 2 and 3
 * into intents. State shared across calls lives in statics: ManifestMetadata,
 * DeviceTraits.hasStorelessFeature, GoogleSignatureVerifier.instance,
 * SignatureConstants.appContext and PlayStoreInstallChecker.retryFlag.
 */
package gms.availability;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.Log;

import com.soltavia.apac.dpbrwd.R;
import com.google.android.gms.common.GooglePlayServicesIncorrectManifestValueException;
import com.google.android.gms.common.GooglePlayServicesMissingManifestValueException;

import device.DeviceTraits;
import internal.IntentSupport;
import internal.ManifestMetadata;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.wrappers.PackageManagerWrapper;
import com.google.android.gms.common.wrappers.Wrappers;
import strings.StringTable;

import java.util.concurrent.atomic.AtomicBoolean;

public class PlayServicesAvailability {

    /**
     * Written into the store query's caller info; the manifest check separately requires this same
     * number, 12451000.
     */
    public static final int clientVersion;

    static {
        AtomicBoolean installCheckFlag = PlayStoreInstallChecker.installCheckFlag;
        clientVersion = 12451000;
    }

    /**
     * Returns an intent only for codes 1, 2 and 3; every other code, 9 included, returns null.
     * packageName from the string table is the target put into the store query and the URI built
     * for code 3.
     */
    public Intent getErrorResolutionIntent(Context context, int errorCode, String errorDetails) {
        Intent intent = null;
        String packageName = StringTable.get(8733);
        switch (errorCode) {
            case 1:
            case 2:
                // A null context takes the store branch too, because isStorelessDevice is
                // consulted only when context is non-null; the other branch yields a bare intent
                // aimed at a fixed package.
                if (!(context != null) || !DeviceTraits.isStorelessDevice(context)) {
                    StringBuilder sb = new StringBuilder(StringTable.get(8738));
                    sb.append(clientVersion);
                    String separator = StringTable.get(8739);
                    // Separators are appended even when a part is missing, so the parts keep fixed
                    // positions: with details x and a null context the string is the table prefix,
                    // 12451000, separator, x, separator, separator, separator.
                    sb.append(separator);
                    if (!TextUtils.isEmpty(errorDetails)) {
                        sb.append(errorDetails);
                    }
                    sb.append(separator);
                    if (context != null) {
                        sb.append(context.getPackageName());
                    }
                    sb.append(separator);
                    if (context != null) {
                        try {
                            // A caller package that cannot be found leaves the version-code part
                            // empty instead of failing the intent.
                            sb.append(Wrappers.packageManager(context).getPackageInfo(context.getPackageName(), 0).versionCode);
                        } catch (PackageManager.NameNotFoundException e) {
                        }
                    }
                    String callerInfo = sb.toString();
                    int marker = IntentSupport.marker;
                    Intent storeIntent = new Intent(StringTable.get(8740));
                    // The target package goes in one query parameter and the caller info in a
                    // second; setPackage then restricts resolution of the intent to a single app.
                    Uri.Builder uriBuilder = Uri.parse(StringTable.get(8741)).buildUpon().appendQueryParameter(StringTable.get(8742), packageName);
                    if (!TextUtils.isEmpty(callerInfo)) {
                        uriBuilder.appendQueryParameter(StringTable.get(8743), callerInfo);
                    }
                    storeIntent.setData(uriBuilder.build());
                    storeIntent.setPackage(StringTable.get(8744));
                    storeIntent.addFlags(524288);
                    intent = storeIntent;
                    break;
                } else {
                    int marker = IntentSupport.marker;
                    intent = new Intent(StringTable.get(8736));
                    intent.setPackage(StringTable.get(8737));
                    break;
                }
            case 3:
                int marker = IntentSupport.marker;
                String scheme = StringTable.get(8734);
                // Unlike the store intent, this one gets no package or flags, so the system
                // resolves it by its action and data alone.
                Uri uri = Uri.fromParts(scheme, packageName, null);
                intent = new Intent(StringTable.get(8735));
                intent.setData(uri);
                break;
        }
        return intent;
    }

    /**
     * Returns the status code for the services package against minVersion, which must be
     * non-negative. The manifest step can throw GooglePlayServicesMissingManifestValueException or
     * GooglePlayServicesIncorrectManifestValueException; package lookup failures become status
     * codes instead of exceptions.
     */
    public int GoogleApiAvailability_isGooglePlayServicesAvailable(Context context, int minVersion) {
        AtomicBoolean installCheckFlag = PlayStoreInstallChecker.installCheckFlag;
        try {
            // Probes a library string resource; if it is absent the error is only logged and the
            // check goes on.
            context.getResources().getString(R.string.common_google_play_services_unknown_issue);
        } catch (Throwable th) {
            Log.e(StringTable.get(8745), StringTable.get(8746));
        }
        // Manifest validation is skipped when the caller is the package named by this table entry
        // or when PlayStoreInstallChecker.retryFlag is set.
        if (!StringTable.get(8747).equals(context.getPackageName()) && !PlayStoreInstallChecker.retryFlag.get()) {
            synchronized (ManifestMetadata.lock) {
                if (!ManifestMetadata.loaded) {
                    // loaded is set before the lookup, so metadata is read at most once per
                    // process even if the lookup fails, and a failure leaves versionCode as it
                    // was. 128 is PackageManager.GET_META_DATA, without which metaData is not
                    // filled.
                    ManifestMetadata.loaded = true;
                    String ownPackage = context.getPackageName();
                    PackageManagerWrapper lookup = Wrappers.packageManager(context);
                    try {
                        BaseBundle metaData = lookup.getApplicationInfo(ownPackage, 128).metaData;
                        if (metaData != null) {
                            metaData.getString(StringTable.get(8748));
                            ManifestMetadata.versionCode = metaData.getInt(StringTable.get(8749));
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        Log.wtf(StringTable.get(8750), StringTable.get(8751), e);
                    }
                }
            }
            int manifestVersion = ManifestMetadata.versionCode;
            // Example: metadata declaring 12000000 throws
            // IncorrectManifestValueException(12000000), while a value of 0 throws the
            // missing-value exception.
            if (manifestVersion == 0) {
                throw new GooglePlayServicesMissingManifestValueException();
            }
            if (manifestVersion != 12451000) {
                throw new GooglePlayServicesIncorrectManifestValueException(manifestVersion);
            }
        }
        int checkStore = 0;
        // checkStore becomes 1 only when isStorelessDevice is false and neither system feature is
        // present; the feature test runs once and is cached in the static
        // DeviceTraits.hasStorelessFeature.
        if (!DeviceTraits.isStorelessDevice(context)) {
            if (DeviceTraits.hasStorelessFeature == null) {
                DeviceTraits.hasStorelessFeature = context.getPackageManager().hasSystemFeature(StringTable.get(8752))
                        || context.getPackageManager().hasSystemFeature(StringTable.get(8753));
            }
            if (!DeviceTraits.hasStorelessFeature) {
                checkStore = 1;
            }
        }
        // A negative minVersion throws IllegalArgumentException here, after the manifest check has
        // already run.
        Preconditions.checkArgument(minVersion >= 0);
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        // Every break out of check that sets nothing leaves 9: store package missing or unsigned,
        // services unsigned, or the two first signatures differing.
        int status = 9;
        check: {
            PackageInfo storePackage = null;
            if (checkStore != 0) {
                try {
                    // Both lookups include PackageManager.GET_SIGNATURES (64), which
                    // isGoogleSigned and the later first-signature comparison need; the store
                    // lookup also sets 8192.
                    storePackage = packageManager.getPackageInfo(StringTable.get(8754), 8256);
                } catch (PackageManager.NameNotFoundException e) {
                    Log.w(StringTable.get(8755), String.valueOf(packageName).concat(StringTable.get(8756)));
                    break check;
                }
            }
            PackageInfo servicesPackage;
            try {
                servicesPackage = packageManager.getPackageInfo(StringTable.get(8757), 64);
            } catch (PackageManager.NameNotFoundException e3) {
                Log.w(StringTable.get(8773), String.valueOf(packageName).concat(StringTable.get(8774)));
                // A missing services package reports 1, which the final step may still turn into
                // 18.
                status = 1;
                break check;
            }
            synchronized (GoogleSignatureVerifier.class) {
                // The verifier is created once under its class lock; creating it also records the
                // application context in SignatureConstants, and a second recording attempt only
                // logs a warning.
                if (GoogleSignatureVerifier.instance == null) {
                    PrimarySignatureHash prodSignature = SignatureConstants.googleProdSignature;
                    synchronized (SignatureConstants.class) {
                        if (SignatureConstants.appContext == null) {
                            SignatureConstants.appContext = context.getApplicationContext();
                        } else {
                            Log.w(StringTable.get(8758), StringTable.get(8759));
                        }
                    }
                    GoogleSignatureVerifier.instance = new GoogleSignatureVerifier(context);
                }
            }
            if (!GoogleSignatureVerifier.isGoogleSigned(servicesPackage)) {
                Log.w(StringTable.get(8760), String.valueOf(packageName).concat(StringTable.get(8761)));
                break check;
            }
            if (checkStore != 0) {
                // storePackage is always set when checkStore is 1, since a failed store lookup has
                // already left the block.
                Preconditions.checkNotNull(storePackage);
                if (!GoogleSignatureVerifier.isGoogleSigned(storePackage)) {
                    Log.w(StringTable.get(8762), String.valueOf(packageName).concat(StringTable.get(8763)));
                    break check;
                }
            }
            // The store and services packages must share the same first signature; otherwise the
            // result is 9.
            if (checkStore != 0 && storePackage != null && !storePackage.signatures[0].equals(servicesPackage.signatures[0])) {
                Log.w(StringTable.get(8764), String.valueOf(packageName).concat(StringTable.get(8765)));
                break check;
            }
            int versionCode = servicesPackage.versionCode;
            // Versions are compared in thousands, so the last three digits are ignored: installed
            // 12451234 with minVersion 12451000 gives 12451 against 12451 and passes, while
            // 12450999 gives 12450 and reports 2.
            if ((versionCode == -1 ? -1 : versionCode / 1000) < (minVersion == -1 ? -1 : minVersion / 1000)) {
                String prefix = StringTable.get(8766);
                String middle = StringTable.get(8767);
                String suffix = StringTable.get(8768);
                Log.w(StringTable.get(8769), prefix + packageName + middle + minVersion + suffix + versionCode);
                status = 2;
                break check;
            }
            ApplicationInfo applicationInfo = servicesPackage.applicationInfo;
            // The signature lookup may not fill applicationInfo, so it is fetched separately; a
            // lookup failure here reports 1.
            if (applicationInfo == null) {
                try {
                    applicationInfo = packageManager.getApplicationInfo(StringTable.get(8770), 0);
                } catch (PackageManager.NameNotFoundException e2) {
                    Log.wtf(StringTable.get(8771), String.valueOf(packageName).concat(StringTable.get(8772)), e2);
                    status = 1;
                    break check;
                }
            }
            // A package that is installed, signed and new enough still reports 3 when disabled.
            if (applicationInfo.enabled) {
                status = 0;
            } else {
                status = 3;
            }
        }
        // Status 1 becomes 18 when PlayStoreInstallChecker finds a pending install or an enabled
        // entry for its package; every other code is returned unchanged.
        if (status != 18) {
            if (!(status == 1 && PlayStoreInstallChecker.hasPendingPlayStoreInstall(context)))
                return status;
            return 18;
        }
        return 18;
    }
}
