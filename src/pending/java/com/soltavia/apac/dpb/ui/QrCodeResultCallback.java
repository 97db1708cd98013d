package com.soltavia.apac.dpb.ui;

import android.content.Intent;

import androidx.activity.result.a_2;
import androidx.activity.result.b_2;

import com.soltavia.apac.dpb.extensions.ActivityExtKt;
import com.soltavia.apac.dpb.locale_models.CommonLocale;
import com.cyvevex.digipass.sdk.utils.qrcodescanner.QRCodeScannerSDKException;

import app.util.CryptoHelper;

import strings.StringTable;

import securestorage.SecureStorage;

import app.util3.AppUtils;

// Handles the result of the QR code scanner screen.
public final class QrCodeResultCallback implements b_2 {
    public final MainActivity activity;

    public QrCodeResultCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * Result -1 (RESULT_OK) with a text extra starts processing in the main view model's scope.
     * Codes 0 and 2 show a failure only when the scanner attached an exception, and any other code
     * is ignored.
     */
    @Override // androidx.activity.result.b_2
    public final void a(Object obj) {
        MainActivity mainActivity = this.activity;
        a_2 activityResult = (a_2) obj;
        int defaultIndex = MainActivity.DEFAULT_INDEX;
        SecureStorage.requireNotNullParameter(mainActivity, StringTable.a(9884));
        String fallbackMessage = null;
        try {
            int resultCode = activityResult.i;
            if (resultCode != -1) {
                if (resultCode == 0 || resultCode == 2) {
                    Intent resultData = activityResult.j;
                    if ((QRCodeScannerSDKException) (resultData == null ? null : resultData.getSerializableExtra(StringTable.a(9885))) != null) {
                        CommonLocale commonLocale = (CommonLocale) mainActivity.getLocaleViewModel().commonLocale.d();
                        ActivityExtKt.showDefaultSnackBar(mainActivity,
                                commonLocale == null ? null : commonLocale.getGenericFailureMessage());
                    }
                }
            } else {
                Intent resultData = activityResult.j;
                if (resultData != null) {
                    String scannedText = resultData.getStringExtra(StringTable.a(9886));
                    // A missing text extra is dropped without any feedback.
                    if (scannedText != null) {
                        CryptoHelper.launchCoroutine(AppUtils.getViewModelScope(mainActivity.getMainViewModel()), null,
                                new MainActivity$onQrCodeResultOk$1(mainActivity, scannedText, null), 3);
                    }
                }
            }
        } catch (Exception e) {
            CommonLocale commonLocale = (CommonLocale) mainActivity.getLocaleViewModel().commonLocale.d();
            ActivityExtKt.showDefaultSnackBar(mainActivity,
                    commonLocale != null ? commonLocale.getGenericFailureMessage() : fallbackMessage);
        }
    }
}
