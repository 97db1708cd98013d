package app.ui.observers;

import android.view.View;

import com.soltavia.apac.dpb.ui.MainFragment;

/**
 * Hands the toolbar's navigation click to the web view menu as a back press
 */
public final class ToolbarClickListener implements View.OnClickListener {
    public final MainFragment fragment;

    public ToolbarClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The clicked view is ignored, and every click goes to the web view menu view model's back
        // handling.
        fragment.getWebViewMenuViewModel().onBackPressed();
    }
}
