/*
 * Groups the views of the trouble-link dialog: a close icon plus TextViews for a title, the
 * content and six more whose names end in Link, each stored by the constructor, as passed, in the
 * final field of the same name.
 */
package app.biometric.ui;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds the views of dialog_trouble_link.
 */
public final class TroubleLinkBinding {

    public final ConstraintLayout root;
    public final ImageView close;
    public final TextView content;
    public final TextView hkLink;
    public final TextView outsideAusLink;
    public final TextView outsideJpLink;
    public final TextView sgLink;
    public final TextView title;
    public final TextView withinAusLink;
    public final TextView withinJpLink;

    /**
     * After root and close, every argument is a TextView and they follow the alphabetical order of
     * their names, so two swapped arguments still compile; nothing is checked, so a null stays
     * null.
     */
    public TroubleLinkBinding(ConstraintLayout root, ImageView close, TextView content, TextView hkLink, TextView outsideAusLink, TextView outsideJpLink, TextView sgLink, TextView title, TextView withinAusLink, TextView withinJpLink) {
        this.root = root;
        this.close = close;
        this.content = content;
        this.hkLink = hkLink;
        this.outsideAusLink = outsideAusLink;
        this.outsideJpLink = outsideJpLink;
        this.sgLink = sgLink;
        this.title = title;
        this.withinAusLink = withinAusLink;
        this.withinJpLink = withinJpLink;
    }
}
