/*
 * Holds a row's Material button, icon, label and container view in public final fields fixed at
 * construction.
 */
package app.biometric.ui;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

public final class ButtonRowBinding {

    public final MaterialButton button;
    public final ImageView icon;
    public final TextView label;
    public final ConstraintLayout container;

    /**
     * The container field takes the last argument.
     */
    public ButtonRowBinding(ConstraintLayout container, MaterialButton button, ImageView icon, TextView label, ConstraintLayout container2) {
        this.button = button;
        this.icon = icon;
        this.label = label;
        this.container = container2;
    }
}
