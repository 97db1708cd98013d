/*
 * Handles the QR scanner screen's result for MainActivity. On code -1 it passes the scanned-text
 * extra to onQrCodeResultOk. On code 0 or 2 it shows the generic failure snackbar, but only when
 * the intent carries a scanner exception extra, and any other code does nothing. Any exception
 * along this path also ends in the generic snackbar.
 */
package com.soltavia.apac.dpb.ui;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.soltavia.apac.dpb.extensions.ActivityExtKt;
import com.soltavia.apac.dpb.locale_models.CommonLocale;
import com.cyvevex.digipass.sdk.utils.qrcodescanner.QRCodeScannerSDKException;


import strings.StringTable;

import securestorage.SecureStorage;


// Handles the result of the QR code scanner screen.
public final class QrCodeResultCallback implements ActivityResultCallback<ActivityResult> {
    public final MainActivity activity;

    public QrCodeResultCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onActivityResult(ActivityResult obj) {
        MainActivity mainActivity = this.activity;
        ActivityResult activityResult = obj;
        int defaultIndex = MainActivity.DEFAULT_INDEX;
        SecureStorage.requireNotNull(mainActivity, StringTable.a(9884));
        // This stays null, so the snackbar gets null text when the common locale is missing.
        String fallbackMessage = null;
        try {
            int resultCode = activityResult.getResultCode();
            if (resultCode != -1) {
                if (resultCode == 0 || resultCode == 2) {
                    Intent resultData = activityResult.getData();
                    // The extra is cast to QRCodeScannerSDKException, so a different serializable
                    // under that key throws ClassCastException, which the catch below turns into
                    // the generic snackbar.
                    if ((QRCodeScannerSDKException) (resultData == null ? null : resultData.getSerializableExtra(StringTable.a(49))) != null) {
                        CommonLocale commonLocale = (CommonLocale) mainActivity.getLocaleViewModel().getCommonLocale().getValue();
                        ActivityExtKt.showDefaultSnackBar(mainActivity,
                                commonLocale == null ? null : commonLocale.getGenericFailureMessage());
                    }
                }
            } else {
                Intent resultData = activityResult.getData();
                if (resultData != null) {
                    String scannedText = resultData.getStringExtra(StringTable.a(51));
                    // A missing text extra is ignored and shows no message.
                    if (scannedText != null) {
                        mainActivity.onQrCodeResultOk(scannedText);
                    }
                }
            }
        } catch (Exception e) {
            CommonLocale commonLocale = (CommonLocale) mainActivity.getLocaleViewModel().getCommonLocale().getValue();
            ActivityExtKt.showDefaultSnackBar(mainActivity,
                    commonLocale != null ? commonLocale.getGenericFailureMessage() : fallbackMessage);
        }
    }
}
