/*
 * Holds the content_main views as final fields. The constructor sets them once, and they are never
 * reassigned.
 */
package contentbinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

/**
 * Views of content_main: the container that hosts MainFragment and the no-network banner.
 */
public final class ContentMainBinding {
    public final ConstraintLayout rootView;
    public final FragmentContainerView navHostFragment;
    public final ConstraintLayout noNetworkBanner;
    public final TextView noNetworkText;

    public ContentMainBinding(ConstraintLayout rootView, FragmentContainerView navHostFragment, ConstraintLayout noNetworkBanner, TextView noNetworkText) {
        this.rootView = rootView;
        this.navHostFragment = navHostFragment;
        this.noNetworkBanner = noNetworkBanner;
        this.noNetworkText = noNetworkText;
    }

    /**
     * Returns the same view as rootView.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
