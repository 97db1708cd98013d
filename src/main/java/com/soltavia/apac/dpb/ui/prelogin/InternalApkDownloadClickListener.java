package com.soltavia.apac.dpb.ui.prelogin;

import android.view.View;

import app.prelogin.Payload;
import app.prelogin.StatusViewModel;

/**
 * Starts the internal APK download for the payload it was created with.
 */
public final class InternalApkDownloadClickListener implements View.OnClickListener {

    public final NewVersionAvailableActivity activity;

    public final Payload info;

    public InternalApkDownloadClickListener(NewVersionAvailableActivity newVersionAvailableActivity, Payload payload) {
        this.activity = newVersionAvailableActivity;
        this.info = payload;
    }

    @Override
    public final void onClick(View view) {
        NewVersionAvailableActivity activity = this.activity;
        Payload payload = this.info;
        StatusViewModel viewModel = activity.getViewModel();
        // detail is read at click time, so every click uses the payload's current value.
        String detail = payload.detail;
        // Each click asks again; a download that is still pending, running or paused is not
        // enqueued a second time.
        DownloadInternalApkKt.downloadInternalApk(viewModel, detail);
    }
}
