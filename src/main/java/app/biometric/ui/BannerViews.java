/*
 * Holds a constraint-layout root and six child views, two images and four texts, in public final
 * fields that the constructor sets once.
 */
package app.biometric.ui;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class BannerViews {

    public final ConstraintLayout root;
    public final TextView subtitle;
    public final ImageView icon;
    public final TextView title;
    public final TextView caption;
    public final ImageView badge;
    public final TextView label;

    /**
     * Each argument is copied into the field of the same name.
     */
    public BannerViews(ConstraintLayout root, TextView subtitle, ImageView icon, TextView title, TextView caption, ImageView badge, TextView label) {
        this.root = root;
        this.subtitle = subtitle;
        this.icon = icon;
        this.title = title;
        this.caption = caption;
        this.badge = badge;
        this.label = label;
    }
}
