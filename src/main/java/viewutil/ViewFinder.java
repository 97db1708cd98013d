package viewutil;

import android.view.View;

import security.SecurityUtils;

/**
 * Typed lookup of a view by id among the descendants of a layout's root, as the view bindings do
 * it.
 */
public final class ViewFinder {

    private ViewFinder() {
    }

    /**
     * Searches the descendants of rootView only, never rootView itself; null when no view has id.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, int id) {
        return (T) SecurityUtils.findViewByIdRecursive(rootView, id);
    }
}
