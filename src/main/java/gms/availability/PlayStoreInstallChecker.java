/*
 * Tells whether the package named in the string table is being installed or is present and
 * enabled: it scans all installer sessions first, then falls back to an application-info lookup.
 * Its retryFlag lets PlayServicesAvailability skip manifest validation.
 */
package gms.availability;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;

import strings.StringTable;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PlayStoreInstallChecker {
    public static final AtomicBoolean installCheckFlag = new AtomicBoolean();
    public static final AtomicBoolean retryFlag = new AtomicBoolean();

    @TargetApi(21)
    public static boolean hasPendingPlayStoreInstall(Context context) {
        List<PackageInstaller.SessionInfo> allSessions;
        try {
            // Any exception while listing sessions makes the answer false without trying the
            // fallback lookup.
            allSessions = context.getPackageManager().getPackageInstaller().getAllSessions();
        } catch (Exception e) {
            return false;
        }
        Iterator<PackageInstaller.SessionInfo> it = allSessions.iterator();
        while (it.hasNext()) {
            if (StringTable.get(9022).equals(it.next().getAppPackageName())) {
                return true;
            }
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            // 8192 is PackageManager.MATCH_UNINSTALLED_PACKAGES, so entries uninstalled but kept
            // with data are also found; a package that is not found at all gives false.
            return packageManager.getApplicationInfo(StringTable.get(9022), 8192).enabled;
        } catch (PackageManager.NameNotFoundException e2) {
        }
        return false;
    }
}
