/*
 * Base SurfaceView for both camera scanners. It holds the host activity, the result callback, the
 * code type, and a stopped flag that each subclass sets when released. It also supplies shared
 * helpers: the crop region for decoding, long-over-short aspect ratios, and the device's natural
 * orientation.
 */
package app.scanner;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.view.SurfaceView;

import com.cyvevex.digipass.sdk.utils.qrcodescanner.QRCodeScannerSDKActivity;

import scannerui.ImageScannerCallback;

public abstract class ScannerView extends SurfaceView {
    public final Activity activity;
    public int codeType;
    public ImageScannerCallback imageScannerCallback;
    public boolean stopped = false;

    public ScannerView(Activity activity) {
        super(activity);
        this.activity = activity;
        // Touches are ignored while another window covers this view.
        setFilterTouchesWhenObscured(true);
    }

    public void setImageScannerCallback(ImageScannerCallback imageScannerCallback) {
        this.imageScannerCallback = imageScannerCallback;
    }

    public void setCodeType(int i) {
        this.codeType = i;
    }

    // Centered square region when the activity shows its overlay, otherwise the whole frame.
    public final Rect getCropRect(int i, int i2) {
        // The host activity must be a QRCodeScannerSDKActivity for this cast. Example: 1920x1080
        // gives side 960 and Rect(480, 60, 1440, 1020), while for 3000x1000 the side is capped at
        // 1000.
        if (((QRCodeScannerSDKActivity) this.activity).overlay != null) {
            int iMin = Math.min(i, i2);
            int iMax = Math.max(i, i2);
            if (iMax / 2 > iMin) {
                iMax = iMin * 2;
            }
            int i3 = iMax / 2;
            int i4 = (i - i3) / 2;
            int i5 = (i2 - i3) / 2;
            return new Rect(i4, i5, i4 + i3, i3 + i5);
        }
        return new Rect(0, 0, i, i2);
    }

    public final float getAspectRatio(float f, float f2) {
        return Math.max(f, f2) / Math.min(f, f2);
    }

    public int getDeviceDefaultOrientation() {
        Configuration configuration = getResources().getConfiguration();
        Activity activity = this.activity;
        int rotation = Build.VERSION.SDK_INT >= 30 ? activity.getDisplay().getRotation() : activity.getWindowManager().getDefaultDisplay().getRotation();
        // Returns 2 when the screen is landscape at rotation 0 or 180, or portrait at 90 or 270,
        // which marks a natural-landscape device; otherwise it returns 1.
        return ((rotation != 0 && rotation != 2) || configuration.orientation != 2) && ((rotation != 1 && rotation != 3) || configuration.orientation != 1) ? 1 : 2;
    }

    public abstract void release();
}
