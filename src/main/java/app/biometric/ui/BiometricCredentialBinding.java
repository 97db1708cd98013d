/*
 * Groups the views of one dialog so that callers reach each view through a field; the constructor
 * stores each of its eleven arguments, by position, in the final field of the same name and does
 * nothing else.
 */
package app.biometric.ui;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the views of dialog_biometric_credential, each under the name of its id.
 */
public final class BiometricCredentialBinding {

    public final ScrollView root;
    public final TextView cancelButton;
    public final ImageView close;
    public final TextView description;
    public final TextView enableButton;
    public final ConstraintLayout enableButtonContainer;
    public final TextInputEditText password;
    public final TextInputLayout passwordLayout;
    public final ProgressBar progress;
    public final TextView subtitle;
    public final TextView title;

    /**
     * Arguments map to fields only by position, and five of them are TextViews, so two swapped
     * TextView arguments still compile; nothing is checked, so a null argument leaves its field
     * null.
     */
    public BiometricCredentialBinding(ScrollView root, TextView cancelButton, ImageView close, TextView description, TextView enableButton, ConstraintLayout enableButtonContainer, TextInputEditText password, TextInputLayout passwordLayout, ProgressBar progress, TextView subtitle, TextView title) {
        this.root = root;
        this.cancelButton = cancelButton;
        this.close = close;
        this.description = description;
        this.enableButton = enableButton;
        this.enableButtonContainer = enableButtonContainer;
        this.password = password;
        this.passwordLayout = passwordLayout;
        this.progress = progress;
        this.subtitle = subtitle;
        this.title = title;
    }
}
