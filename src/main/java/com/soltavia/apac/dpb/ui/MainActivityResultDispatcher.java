/*
 * Routes MainActivity's activity results and LiveData updates through one class, and the kind
 * fixed at construction picks the branch in each callback. As a result callback, kind 0 copies a
 * temporary file to the URI returned in the result, and kind 1 follows a permission result with
 * the QR scanner or an explanatory dialog. Any other kind installs a listener that runs the
 * prelogin check. As an observer, kinds 0 to 3 react to CallbackResult events: an error dialog
 * with logout, a permission request or the QR scanner, a screen for this app, and closing
 * biometric dialogs. Any other kind sets the no-network text from the common locale.
 */
package com.soltavia.apac.dpb.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import biometric.BiometricHelper;

import events.CallbackResult;

import com.soltavia.apac.dpb.extensions.ActivityExtKt;
import com.soltavia.apac.dpb.locale_models.CodeGeneration;
import com.soltavia.apac.dpb.locale_models.CommonLocale;
import com.soltavia.apac.dpb.locale_models.MobileToken;
import com.soltavia.apac.dpb.locale_models.MobileTokenLocale;

import strings.StringTable;

import contentbinding.ContentMainBinding;

import databinding.ActivityMainBinding;

import kotlin.Unit;

import security.SecurityUtils;

import securestorage.SecureStorage;

import java.util.Map;

// Activity result and observer callbacks of MainActivity; kind selects which one.
public final class MainActivityResultDispatcher implements ActivityResultCallback<Object>, Observer<Object> {
    /**
     * The same number means different things in the two callbacks; for example, kind 1 expects a
     * permission map in onActivityResult but a CallbackResult event in onChanged.
     */
    public final int kind;
    public final MainActivity activity;

    public MainActivityResultDispatcher(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        Uri data;
        switch (this.kind) {
            case 0: {
                MainActivity mainActivity = this.activity;
                // The cast fixes the input type, so kind 0 must be registered where the results
                // are ActivityResult objects.
                ActivityResult activityResult = (ActivityResult) obj;
                int defaultIndex = MainActivity.DEFAULT_INDEX;
                SecureStorage.requireNotNull(mainActivity, StringTable.a(9894));
                try {
                    int resultCode = activityResult.getResultCode();
                    // Only code -1 copies data and code 2 shows the generic failure snackbar; any
                    // other code, for example 0, does nothing.
                    if (resultCode != -1) {
                        if (resultCode == 2) {
                            CommonLocale commonLocale = (CommonLocale) mainActivity.getLocaleViewModel().getCommonLocale().getValue();
                            ActivityExtKt.showDefaultSnackBar(mainActivity,
                                    commonLocale == null ? null : commonLocale.getGenericFailureMessage());
                        }
                    } else {
                        Intent inputIntent = activityResult.getData();
                        // A result with no intent, or an intent with no data URI, does nothing and
                        // shows no message.
                        if (!(inputIntent == null || (data = inputIntent.getData()) == null)) {
                            SecurityUtils.copyTempFileToUri(mainActivity, data);
                        }
                    }
                    return;
                } catch (Exception e) {
                    CommonLocale commonLocale = (CommonLocale) mainActivity.getLocaleViewModel().getCommonLocale().getValue();
                    ActivityExtKt.showDefaultSnackBar(mainActivity,
                            commonLocale != null ? commonLocale.getGenericFailureMessage() : null);
                    return;
                }
            }
            case 1: {
                MainActivity mainActivity = this.activity;
                Map<String, Boolean> map = (Map) obj;
                int defaultIndex = MainActivity.DEFAULT_INDEX;
                SecureStorage.requireNotNull(mainActivity, StringTable.a(9894));
                CodeGeneration codeGeneration = null;
                MobileToken mobileToken;
                // The denial text comes through a chain of lookups in which any missing level
                // gives null, so the dialog may show no message.
                MobileTokenLocale mobileTokenLocale = (MobileTokenLocale) mainActivity.getLocaleViewModel().getMobileTokenLocale().getValue();
                if (!(mobileTokenLocale == null || (mobileToken = mobileTokenLocale.getMobileToken()) == null)) {
                    codeGeneration = mobileToken.getCodeGeneration();
                }
                String noCameraPermission = codeGeneration != null ? codeGeneration.getNoCameraPermission() : null;
                try {
                    // If the permission is still reported as denied, the dialog's action opens the
                    // app settings; otherwise the QR scanner starts at once.
                    if (ActivityExtKt.isPermissionDenied(mainActivity, StringTable.a(9895))) {
                        ActivityExtKt.showAlertDialog(mainActivity, noCameraPermission, () -> {
                            ActivityExtKt.openAppSettings(mainActivity);
                            return Unit.INSTANCE;
                        });
                    } else {
                        mainActivity.startQrScanner();
                    }
                } catch (Exception e) {
                    // On failure the same text is shown, but the dialog's action does nothing.
                    ActivityExtKt.showAlertDialog(mainActivity, noCameraPermission, () -> Unit.INSTANCE);
                }
                return;
            }
            default: {
                MainActivity mainActivity = this.activity;
                ActivityResult activityResult = (ActivityResult) obj;
                int defaultIndex = MainActivity.DEFAULT_INDEX;
                SecureStorage.requireNotNull(mainActivity, StringTable.a(9894));
                // A new background listener is installed on the application object every time a
                // prelogin result arrives.
                ActivityExtKt.getDpbApplication(mainActivity).setBackgroundEventListener(isInBackground -> {
                    // The result itself is not read, and onPreloginCheckResult runs only when the
                    // application calls this listener with its background flag.
                    mainActivity.onPreloginCheckResult(isInBackground);
                    return Unit.INSTANCE;
                });
                return;
            }
        }
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0: {
                MainActivity mainActivity = this.activity;
                CallbackResult callbackResult = (CallbackResult) obj;
                int defaultIndex = MainActivity.DEFAULT_INDEX;
                SecureStorage.requireNotNull(mainActivity, StringTable.a(9896));
                // Nothing happens unless the event, its content and the common locale are all
                // present, because the dialog needs the content string and the locale's dialog
                // labels.
                if (callbackResult != null) {
                    String error = (String) callbackResult.getContentIfNotHandled();
                    if (error != null) {
                        CommonLocale commonLocale = (CommonLocale) mainActivity.getLocaleViewModel().getCommonLocale().getValue();
                        if (commonLocale != null) {
                            String errorTitle = commonLocale.getDialog().getError();
                            String ok = commonLocale.getDialog().getOk();
                            String cancel = commonLocale.getDialog().getCancel();
                            // The event's string becomes the dialog message, and the dialog's
                            // action calls back into the activity's showErrorDialogWithLogout.
                            ActivityExtKt.showErrorDialogWithLogout(mainActivity, errorTitle, error, ok, cancel, () -> {
                                mainActivity.showErrorDialogWithLogout();
                                return Unit.INSTANCE;
                            });
                        }
                    }
                }
                return;
            }
            case 1: {
                MainActivity mainActivity = this.activity;
                CallbackResult callbackResult = (CallbackResult) obj;
                int defaultIndex = MainActivity.DEFAULT_INDEX;
                SecureStorage.requireNotNull(mainActivity, StringTable.a(9896));
                if (callbackResult != null && callbackResult.getContentIfNotHandled() != null) {
                    String firstPermission = StringTable.a(9899);
                    // The scanner starts only when neither permission is denied; if either one is,
                    // both are requested together in a single launch.
                    boolean firstDenied = ActivityExtKt.isPermissionDenied(mainActivity, firstPermission);
                    String secondPermission = StringTable.a(9900);
                    boolean secondDenied = ActivityExtKt.isPermissionDenied(mainActivity, secondPermission);
                    if (!firstDenied && !secondDenied) {
                        mainActivity.startQrScanner();
                    } else {
                        String[] permissions = {firstPermission, secondPermission};
                        ActivityResultLauncher<String[]> launcher = mainActivity.intentLauncher;
                        // intentLauncher is assigned after construction, so an event that arrives
                        // before then ends in throwUninitialized.
                        if (launcher == null) {
                            SecureStorage.throwUninitialized(StringTable.a(9901));
                            throw null;
                        }
                        launcher.launch(permissions);
                    }
                }
                return;
            }
            case 2: {
                Context context = (Context) this.activity;
                CallbackResult callbackResult = (CallbackResult) obj;
                int defaultIndex = MainActivity.DEFAULT_INDEX;
                SecureStorage.requireNotNull(context, StringTable.a(9896));
                if (callbackResult != null && callbackResult.getContentIfNotHandled() != null) {
                    // The intent takes a string-table action, and its data URI is built from a
                    // string-table scheme plus this app's package name, so the screen it opens is
                    // for this app.
                    Intent intent = new Intent(StringTable.a(9897));
                    intent.setData(Uri.fromParts(StringTable.a(9898), context.getPackageName(), null));
                    context.startActivity(intent);
                }
                return;
            }
            case 3: {
                FragmentActivity fragmentActivity = (FragmentActivity) this.activity;
                CallbackResult callbackResult = (CallbackResult) obj;
                int defaultIndex = MainActivity.DEFAULT_INDEX;
                SecureStorage.requireNotNull(fragmentActivity, StringTable.a(9896));
                if (callbackResult != null && callbackResult.getContentIfNotHandled() != null) {
                    // The biometric dialogs are found through the activity's support fragment
                    // manager, so only those attached to this activity are dismissed.
                    BiometricHelper.dismissDialogs(fragmentActivity.getSupportFragmentManager());
                }
                return;
            }
            default: {
                MainActivity mainActivity = this.activity;
                CommonLocale commonLocale = (CommonLocale) obj;
                int defaultIndex = MainActivity.DEFAULT_INDEX;
                SecureStorage.requireNotNull(mainActivity, StringTable.a(9896));
                ActivityMainBinding biometricKeyNode = mainActivity.binding;
                // binding is assigned after construction, so a locale update that arrives before
                // then ends in throwUninitialized and sets no text.
                if (biometricKeyNode != null) {
                    ContentMainBinding layoutRef = biometricKeyNode.contentMain;
                    ((TextView) layoutRef.noNetworkText).setText(commonLocale.getCommon().getNoNetwork());
                    return;
                }
                SecureStorage.throwUninitialized(StringTable.a(9902));
                throw null;
            }
        }
    }
}
