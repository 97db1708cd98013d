package databinding;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import contentbinding.ContentMainBinding;

/**
 * Views of activity_main: the root coordinator (id main_layout, where snackbars attach) and the
 * included content_main.
 */
public final class ActivityMainBinding {
    public final CoordinatorLayout rootView;
    public final ContentMainBinding contentMain;
    public final CoordinatorLayout mainLayout;

    public ActivityMainBinding(CoordinatorLayout rootView, ContentMainBinding contentMain, CoordinatorLayout mainLayout) {
        this.rootView = rootView;
        this.contentMain = contentMain;
        this.mainLayout = mainLayout;
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
