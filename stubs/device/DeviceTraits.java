package device;

import android.content.Context;

import com.google.android.gms.common.util.DeviceProperties;

/**
 * Stand-in for the part of Play services' DeviceProperties that the availability check reads: the
 * device kinds that come without a Play Store, and the cached feature check, which the library
 * keeps private.
 */
public final class DeviceTraits {
    /** Whether the device has one of the store-less system features; null until first checked. */
    public static Boolean hasStorelessFeature;

    private DeviceTraits() {
    }

    public static boolean isStorelessDevice(Context context) {
        return DeviceProperties.isWearableWithoutPlayStore(context);
    }
}
