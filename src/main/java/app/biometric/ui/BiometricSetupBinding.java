/*
 * Groups the views of the setup dialog; the constructor stores its fourteen arguments in fields of
 * the same names, then fills five more fields as second names for views it already holds, so each
 * such pair refers to one and the same view object.
 */
package app.biometric.ui;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds the views of dialog_biometric_setup. The observers reach the status icons, the two enable
 * buttons and the push description under their own names: biometricStatusIcon is status,
 * biometricSetupView is enableButton, pushStatusIcon is pushNotificationStatus, pushSetupView is
 * pushNotificationEnableButton and pushErrorText is pushNotificationDescription.
 */
public final class BiometricSetupBinding {

    public final ConstraintLayout root;
    public final ConstraintLayout biometricContainer;
    public final TextView continueButton;
    public final TextView description;
    public final TextView enableButton;
    public final TextView enableLaterButton;
    public final TextView header;
    public final ConstraintLayout pushNotificationContainer;
    public final TextView pushNotificationDescription;
    public final TextView pushNotificationEnableButton;
    public final ImageView pushNotificationStatus;
    public final TextView pushNotificationTitle;
    public final ImageView status;
    public final TextView title;
    /**
     * Holds the same object as status, not a copy, so any change made through either field shows
     * on the one view.
     */
    public final ImageView biometricStatusIcon;
    public final TextView biometricSetupView;
    public final ImageView pushStatusIcon;
    public final TextView pushSetupView;
    public final TextView pushErrorText;

    /**
     * The five alias fields have no arguments of their own; each takes the value of its matching
     * argument, so passing a different view for, say, enableButton changes biometricSetupView as
     * well.
     */
    public BiometricSetupBinding(ConstraintLayout root, ConstraintLayout biometricContainer, TextView continueButton, TextView description, TextView enableButton, TextView enableLaterButton, TextView header, ConstraintLayout pushNotificationContainer, TextView pushNotificationDescription, TextView pushNotificationEnableButton, ImageView pushNotificationStatus, TextView pushNotificationTitle, ImageView status, TextView title) {
        this.root = root;
        this.biometricContainer = biometricContainer;
        this.continueButton = continueButton;
        this.description = description;
        this.enableButton = enableButton;
        this.enableLaterButton = enableLaterButton;
        this.header = header;
        this.pushNotificationContainer = pushNotificationContainer;
        this.pushNotificationDescription = pushNotificationDescription;
        this.pushNotificationEnableButton = pushNotificationEnableButton;
        this.pushNotificationStatus = pushNotificationStatus;
        this.pushNotificationTitle = pushNotificationTitle;
        this.status = status;
        this.title = title;
        // The aliases are set from the parameters rather than from the fields just assigned; both
        // hold the same references, so the order of these assignments does not change the result.
        this.biometricStatusIcon = status;
        this.biometricSetupView = enableButton;
        this.pushStatusIcon = pushNotificationStatus;
        this.pushSetupView = pushNotificationEnableButton;
        this.pushErrorText = pushNotificationDescription;
    }
}
