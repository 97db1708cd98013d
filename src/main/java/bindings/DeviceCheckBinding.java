/*
 * Holds the views of the device-check component: a label, a loading spinner and two images for the
 * failed and the successful outcome, each fixed once at construction.
 */
package bindings;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soltavia.apac.dpb.ui.components.validation.DeviceCheckComponent;

/**
 * Views of device_check, inflated into DeviceCheckComponent.
 */
public final class DeviceCheckBinding {
    public final DeviceCheckComponent rootView;
    public final ImageView deviceCheckFailed;
    public final TextView deviceCheckLabel;
    public final ProgressBar deviceCheckLoading;
    public final ImageView deviceCheckSuccess;

    /**
     * Only stores the views it is given and looks nothing up, so the caller must pass each view
     * from the same inflated layout, in this order.
     */
    public DeviceCheckBinding(DeviceCheckComponent rootView, ImageView deviceCheckFailed, TextView deviceCheckLabel, ProgressBar deviceCheckLoading, ImageView deviceCheckSuccess) {
        this.rootView = rootView;
        this.deviceCheckFailed = deviceCheckFailed;
        this.deviceCheckLabel = deviceCheckLabel;
        this.deviceCheckLoading = deviceCheckLoading;
        this.deviceCheckSuccess = deviceCheckSuccess;
    }

    public DeviceCheckComponent getRoot() {
        return rootView;
    }
}
