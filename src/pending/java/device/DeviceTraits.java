package device;

import android.content.Context;

import com.google.android.gms.common.util.DeviceProperties;

/**
 * Device kinds that come without the Play Store.
 */
public final class DeviceTraits {
    /**
     * Whether the device has one of the system features of a device served without the store;
     * null until the availability check has looked, which then keeps its answer here.
     */
    public static Boolean hasStorelessFeature;

    private DeviceTraits() {
    }

    /** True on a wearable that comes without the Play Store. */
    public static boolean isStorelessDevice(Context context) {
        return DeviceProperties.isWearableWithoutPlayStore(context);
    }
}
