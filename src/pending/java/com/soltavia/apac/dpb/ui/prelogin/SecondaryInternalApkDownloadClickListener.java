package com.soltavia.apac.dpb.ui.prelogin;

import android.view.View;

import app.prelogin.Payload;
import app.prelogin.StatusViewModel;

import app.util.CryptoHelper;

import app.util3.AppUtils;

/**
 * Behaves the same as InternalApkDownloadClickListener; a change to one must be made to both.
 */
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
        StatusViewModel viewModel = activity.getViewModel();
        // detail is read on every click rather than once at construction.
        String detail = payload.detail;
        // Every click launches a new coroutine, so a double tap runs the download twice.
        CryptoHelper.launchCoroutine(AppUtils.getOrCreateViewModelScope(viewModel), null, new NewVersionAvailableViewModel$downloadInternalApk$1(viewModel, detail, null), 3);
    }
}
