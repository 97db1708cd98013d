package shield;

import android.content.Context;
import android.os.Build;
import android.os.Debug;

import java.io.File;

/**
 * Stand-in for the Shield device-integrity SDK (package shield), whose native library inspects the
 * device for tampering. This one checks what plain Java can see on the device: an attached
 * debugger, a build signed with test keys, and an su binary on the usual paths. It reports one
 * completed result to the listener, with threats when any check fires.
 */
public final class Shield {

    private static final String[] SU_PATHS = {
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su",
        "/su/bin/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su"
    };

    private Shield() {
    }

    public static void register(Context context, ShieldListener listener) {
        listener.onCheckResult(new ThreatCheckResult(ResultSource.SUCCESS, hasThreats()));
    }

    private static boolean hasThreats() {
        if (Debug.isDebuggerConnected()) {
            return true;
        }
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
