package app.biometric.ui;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.soltavia.apac.dpb.ui.components.validation.DeviceCheckComponent;

/**
 * Holds the views of fragment_prelogin. The three check rows are also reachable under the names the
 * observers use: deviceCheck is the device-status row, loadingCheck the application-version row and
 * statusCheck the communication-channel row.
 */
public final class PreLoginBinding {

    public final ConstraintLayout root;
    public final DeviceCheckComponent applicationVersion;
    public final DeviceCheckComponent communicationChannel;
    public final DeviceCheckComponent deviceStatus;
    public final ConstraintLayout preloginContent;
    public final ImageView preloginImage;
    public final ConstraintLayout rootLayout;
    public final DeviceCheckComponent deviceCheck;
    public final DeviceCheckComponent loadingCheck;
    public final DeviceCheckComponent statusCheck;

    public PreLoginBinding(ConstraintLayout root, DeviceCheckComponent applicationVersion, DeviceCheckComponent communicationChannel, DeviceCheckComponent deviceStatus, ConstraintLayout preloginContent, ImageView preloginImage, ConstraintLayout rootLayout) {
        this.root = root;
        this.applicationVersion = applicationVersion;
        this.communicationChannel = communicationChannel;
        this.deviceStatus = deviceStatus;
        this.preloginContent = preloginContent;
        this.preloginImage = preloginImage;
        this.rootLayout = rootLayout;
        this.deviceCheck = deviceStatus;
        this.loadingCheck = applicationVersion;
        this.statusCheck = communicationChannel;
    }
}
