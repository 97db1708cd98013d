/*
 * Click handler that asks the activity's status view model to download the internal APK named by
 * the payload's detail string. Each click makes one request.
 */
package com.soltavia.apac.dpb.ui.prelogin;

import android.view.View;

import app.prelogin.Payload;
import app.prelogin.StatusViewModel;

public final class SecondaryInternalApkDownloadClickListener implements View.OnClickListener {

    public final NewVersionAvailableActivity activity;

    public final Payload info;

    public SecondaryInternalApkDownloadClickListener(NewVersionAvailableActivity newVersionAvailableActivity, Payload payload) {
        this.activity = newVersionAvailableActivity;
        this.info = payload;
    }

    @Override
    public final void onClick(View view) {
        NewVersionAvailableActivity activity = this.activity;
        Payload payload = this.info;
        // The view model is taken from the activity at click time, not at construction.
        StatusViewModel viewModel = activity.getViewModel();
        String detail = payload.detail;
        // A double tap asks twice, but the second finds the first download still pending.
        DownloadInternalApkKt.downloadInternalApk(viewModel, detail);
    }
}
