/*
 * Wraps a single CoordinatorLayout root in a final field set once at construction.
 */
package app.biometric.ui;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class CoordinatorBinding {

    public final CoordinatorLayout root;

    public CoordinatorBinding(CoordinatorLayout _root) {
        this.root = _root;
    }
}
