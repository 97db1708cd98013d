/*
 * Holds eight views in public final fields that the constructor sets once: title, subtitle,
 * caption and footer texts, an icon, a progress bar, and header and panel layouts.
 */
package app.biometric.ui;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class StatusBinding {

    public final TextView subtitle;
    public final ConstraintLayout header;
    public final ImageView icon;
    public final ConstraintLayout panel;
    public final TextView caption;
    public final TextView title;
    public final ProgressBar progress;
    public final TextView footer;

    /**
     * Each stored argument is assigned to the field of the same name.
     */
    public StatusBinding(ConstraintLayout root, TextView title, ConstraintLayout header, ImageView icon, ConstraintLayout panel, TextView caption, TextView subtitle, ProgressBar progress, TextView footer) {
        this.title = title;
        this.header = header;
        this.icon = icon;
        this.panel = panel;
        this.caption = caption;
        this.subtitle = subtitle;
        this.progress = progress;
        this.footer = footer;
    }
}
