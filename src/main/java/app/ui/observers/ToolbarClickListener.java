package app.ui.observers;

import android.view.View;

import com.soltavia.apac.dpb.ui.MainFragment;

/**
 * Toggles the web view menu when the toolbar is clicked
 */
public final class ToolbarClickListener implements View.OnClickListener {
    public final MainFragment fragment;

    public ToolbarClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The clicked view is ignored, and every click calls toggle on the web view menu view
        // model.
        fragment.getWebViewMenuViewModel().onBackPressed();
    }
}
