package bindingvariants;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import app.util.CryptoHelper;

import com.cyvevex.digipass.sdk.utils.devicebinding.DeviceBinding;

import java.nio.charset.StandardCharsets;

import org.bouncycastle.crypto.digests.SHA256Digest;

/**
 * The device bindings that fingerprint one device identifier: type 0 the serial number, type 1
 * the ANDROID_ID. The fingerprint is the upper-case hex SHA-256 of the data followed by the
 * identifier, so it is the same on one device and differs between devices.
 */
public final class VariantDeviceBinding implements DeviceBinding {
    private final Context context;
    private final int type;

    public VariantDeviceBinding(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public String deriveFingerprint(String data) {
        String identifier = type == 0 ? Build.SERIAL : androidId(context);
        return fingerprint(data, identifier);
    }

    public static String androidId(Context context) {
        return String.valueOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static String fingerprint(String data, String identifier) {
        SHA256Digest digest = new SHA256Digest();
        byte[] input = (data + identifier).getBytes(StandardCharsets.UTF_8);
        digest.update(input, 0, input.length);
        byte[] hash = new byte[digest.getDigestSize()];
        digest.doFinal(hash, 0);
        return CryptoHelper.bytesToHex(hash);
    }
}
