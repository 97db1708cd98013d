/*
 * Holds five views in public final fields. All but titleText are typed View, which lets two
 * constructors with different widget types fill the same slots.
 */
package app.biometric.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

public final class ProgressBinding {

    public final View button;
    public final View secondaryText;
    public final View footer;
    public final View container;
    public final TextView titleText;

    /**
     * Here button and secondaryText hold image views and footer holds a progress bar.
     */
    public ProgressBinding(View container, ImageView button, TextView titleText, ProgressBar footer, ImageView secondaryText) {
        this.container = container;
        this.button = button;
        this.titleText = titleText;
        this.footer = footer;
        this.secondaryText = secondaryText;
    }

    /**
     * Here button holds a Material button, secondaryText a text view and footer a constraint
     * layout, so casts depend on which constructor ran.
     */
    public ProgressBinding(ConstraintLayout container, TextView titleText, MaterialButton button, TextView secondaryText, ConstraintLayout footer) {
        this.container = container;
        this.titleText = titleText;
        this.button = button;
        this.secondaryText = secondaryText;
        this.footer = footer;
    }
}
