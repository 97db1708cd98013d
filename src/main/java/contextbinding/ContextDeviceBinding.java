package contextbinding;

import android.content.Context;
import android.os.Build;

import bindingvariants.VariantDeviceBinding;

import com.cyvevex.digipass.sdk.utils.devicebinding.DeviceBinding;

/**
 * The device binding that fingerprints the serial number together with the ANDROID_ID, in the
 * same way as VariantDeviceBinding does for one of them.
 */
public final class ContextDeviceBinding implements DeviceBinding {
    private final Context context;

    public ContextDeviceBinding(Context context) {
        this.context = context;
    }

    @Override
    public String deriveFingerprint(String data) {
        return VariantDeviceBinding.fingerprint(data, Build.SERIAL + VariantDeviceBinding.androidId(context));
    }
}
