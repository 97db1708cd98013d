/*
 * Holds the views of a scrolling input form, such as its title, icon, subtitle, hint and
 * container, along with the text input and its layout, a progress bar, error text and a footer.
 * Each sits in a public final field that the constructor sets once.
 */
package app.biometric.ui;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FormBinding {

    public final ConstraintLayout container;
    public final TextInputLayout inputLayout;
    public final TextView errorText;
    public final TextInputEditText input;
    public final TextView subtitle;
    public final ProgressBar progress;
    public final TextView hint;
    public final TextView footer;
    public final TextView title;
    public final ImageView icon;

    /**
     * Each stored argument goes into the field of the same name; none is copied or checked for
     * null.
     */
    public FormBinding(ScrollView root, TextView title, ImageView icon, TextView subtitle, TextView hint, ConstraintLayout container, TextInputEditText input, TextInputLayout inputLayout, ProgressBar progress, TextView errorText, TextView footer) {
        this.title = title;
        this.icon = icon;
        this.subtitle = subtitle;
        this.hint = hint;
        this.container = container;
        this.input = input;
        this.inputLayout = inputLayout;
        this.progress = progress;
        this.errorText = errorText;
        this.footer = footer;
    }
}
