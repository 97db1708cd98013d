package com.soltavia.apac.dpb.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.activity.result.a_2;
import androidx.activity.result.b_2;
import androidx.activity.result.c_2;
import androidx.fragment.app.l_2;
import androidx.lifecycle.t_2;

import biometric.BiometricHelper;

import callback.CallbackResult;

import com.soltavia.apac.dpb.extensions.ActivityExtKt;
import com.soltavia.apac.dpb.locale_models.CodeGeneration;
import com.soltavia.apac.dpb.locale_models.CommonLocale;
import com.soltavia.apac.dpb.locale_models.MobileToken;
import com.soltavia.apac.dpb.locale_models.MobileTokenLocale;

import strings.StringTable;

import app.biometric.ui.BiometricKeyNode;

import layout.LayoutRef;

import app.security.SecurityUtils;

import securestorage.SecureStorage;

import java.util.Map;

// Activity result and observer callbacks of MainActivity; kind selects which one.
public final class MainActivityResultDispatcher implements b_2, t_2 {
    /**
     * kind is fixed at construction. a() handles 0, 1 and any other value, and b() handles 0 to 3
     * and any other value, so one kind selects different handlers in each.
     */
    public final int kind;
    public final MainActivity activity;

    public MainActivityResultDispatcher(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    /**
     * kind 0 takes an ActivityResult that may carry a URI, and kind 1 takes the permission result
     * map. Any other kind takes an ActivityResult and only installs the prelogin callback.
     */
    @Override // androidx.activity.result.b_2
    public final void a(Object obj) {
        Uri data;
        switch (this.kind) {
            case 0: {
                MainActivity mainActivity = this.activity;
                a_2 activityResult = (a_2) obj;
                int defaultIndex = MainActivity.DEFAULT_INDEX;
                SecureStorage.requireNotNullParameter(mainActivity, StringTable.a(9894));
                try {
                    int resultCode = activityResult.i;
                    // -1 is RESULT_OK. Code 2 is shown as a generic failure, and any other non-OK
                    // code, such as a cancel, is ignored silently.
                    if (resultCode != -1) {
                        if (resultCode == 2) {
                            CommonLocale commonLocale = (CommonLocale) mainActivity.getLocaleViewModel().commonLocale.d();
                            ActivityExtKt.showDefaultSnackBar(mainActivity,
                                    commonLocale == null ? null : commonLocale.getGenericFailureMessage());
                        }
                    } else {
                        Intent inputIntent = activityResult.j;
                        // An OK result with no intent or no data URI does nothing.
                        if (!(inputIntent == null || (data = inputIntent.getData()) == null)) {
                            SecurityUtils.handleResultUri(mainActivity, data);
                        }
                    }
                    return;
                } catch (Exception e) {
                    CommonLocale commonLocale = (CommonLocale) mainActivity.getLocaleViewModel().commonLocale.d();
                    ActivityExtKt.showDefaultSnackBar(mainActivity,
                            commonLocale != null ? commonLocale.getGenericFailureMessage() : null);
                    return;
                }
            }
            case 1: {
                MainActivity mainActivity = this.activity;
                Map<String, Boolean> map = (Map) obj;
                int defaultIndex = MainActivity.DEFAULT_INDEX;
                SecureStorage.requireNotNullParameter(mainActivity, StringTable.a(9894));
                CodeGeneration codeGeneration = null;
                MobileToken mobileToken;
                MobileTokenLocale mobileTokenLocale = (MobileTokenLocale) mainActivity.getLocaleViewModel().mobileTokenLocale.d();
                if (!(mobileTokenLocale == null || (mobileToken = mobileTokenLocale.getMobileToken()) == null)) {
                    codeGeneration = mobileToken.getCodeGeneration();
                }
                // The message stays null if any level of the locale chain is missing.
                String noCameraPermission = codeGeneration != null ? codeGeneration.getNoCameraPermission() : null;
                try {
                    // Denial opens an alert dialog, and so does any exception during the check,
                    // each with its own follow-up action.
                    if (ActivityExtKt.isPermissionDenied(mainActivity, StringTable.a(9895))) {
                        ActivityExtKt.showAlertDialog(mainActivity, noCameraPermission, new MainActivity$requestForPermissions$1$1(mainActivity));
                    } else {
                        mainActivity.onPermissionsGranted();
                    }
                } catch (Exception e) {
                    ActivityExtKt.showAlertDialog(mainActivity, noCameraPermission, new MainActivity$requestForPermissions$1$2(mainActivity));
                }
                return;
            }
            default: {
                MainActivity mainActivity = this.activity;
                a_2 activityResult = (a_2) obj;
                int defaultIndex = MainActivity.DEFAULT_INDEX;
                SecureStorage.requireNotNullParameter(mainActivity, StringTable.a(9894));
                // A new prelogin callback is installed on the application object every time a
                // result arrives.
                ActivityExtKt.getDpbApplication(mainActivity).onPreloginCheckResult = new MainActivity$registerForPreloginCheckResult$1$1(mainActivity);
                return;
            }
        }
    }

    /**
     * CallbackResult content is read through getContentIfNotHandled. A null result or null content
     * does nothing.
     */
    @Override // androidx.lifecycle.t_2
    public final void b(Object obj) {
        switch (this.kind) {
            case 0: {
                MainActivity mainActivity = this.activity;
                CallbackResult callbackResult = (CallbackResult) obj;
                int defaultIndex = MainActivity.DEFAULT_INDEX;
                SecureStorage.requireNotNullParameter(mainActivity, StringTable.a(9896));
                if (callbackResult != null) {
                    String error = (String) callbackResult.getContentIfNotHandled();
                    if (error != null) {
                        CommonLocale commonLocale = (CommonLocale) mainActivity.getLocaleViewModel().commonLocale.d();
                        // Without a loaded common locale, the error is not shown at all.
                        if (commonLocale != null) {
                            String errorTitle = commonLocale.getDialog().getError();
                            String ok = commonLocale.getDialog().getOk();
                            String cancel = commonLocale.getDialog().getCancel();
                            ActivityExtKt.showErrorDialogWithLogout(mainActivity, errorTitle, error, ok, cancel, new MainActivity$showErrorDialogWithLogout$1$1(mainActivity));
                        }
                    }
                }
                return;
            }
            case 1: {
                MainActivity mainActivity = this.activity;
                CallbackResult callbackResult = (CallbackResult) obj;
                int defaultIndex = MainActivity.DEFAULT_INDEX;
                SecureStorage.requireNotNullParameter(mainActivity, StringTable.a(9896));
                if (callbackResult != null && callbackResult.getContentIfNotHandled() != null) {
                    String firstPermission = StringTable.a(9899);
                    boolean firstDenied = ActivityExtKt.isPermissionDenied(mainActivity, firstPermission);
                    String secondPermission = StringTable.a(9900);
                    boolean secondDenied = ActivityExtKt.isPermissionDenied(mainActivity, secondPermission);
                    // Both permissions must be granted to go on. If either is denied, both are
                    // requested again together.
                    if (!firstDenied && !secondDenied) {
                        mainActivity.onPermissionsGranted();
                    } else {
                        String[] permissions = {firstPermission, secondPermission};
                        c_2 launcher = mainActivity.requestPermissionsLauncher;
                        // An unset launcher ends in an exception rather than a silent skip.
                        if (launcher == null) {
                            SecureStorage.throwUninitialized(StringTable.a(9901));
                            throw null;
                        }
                        launcher.a(permissions);
                    }
                }
                return;
            }
            case 2: {
                Context context = (Context) this.activity;
                CallbackResult callbackResult = (CallbackResult) obj;
                int defaultIndex = MainActivity.DEFAULT_INDEX;
                SecureStorage.requireNotNullParameter(context, StringTable.a(9896));
                if (callbackResult != null && callbackResult.getContentIfNotHandled() != null) {
                    // The target URI is built from a fixed scheme and this app's own package name.
                    Intent intent = new Intent(StringTable.a(9897));
                    intent.setData(Uri.fromParts(StringTable.a(9898), context.getPackageName(), null));
                    context.startActivity(intent);
                }
                return;
            }
            case 3: {
                l_2 fragmentActivity = (l_2) this.activity;
                CallbackResult callbackResult = (CallbackResult) obj;
                int defaultIndex = MainActivity.DEFAULT_INDEX;
                SecureStorage.requireNotNullParameter(fragmentActivity, StringTable.a(9896));
                if (callbackResult != null && callbackResult.getContentIfNotHandled() != null) {
                    // Pending biometric dialogs are dismissed only when the event carries content.
                    BiometricHelper.dismissDialogs(fragmentActivity.p());
                }
                return;
            }
            default: {
                MainActivity mainActivity = this.activity;
                // Here the value is a CommonLocale, not a CallbackResult, and it is used without a
                // null check.
                CommonLocale commonLocale = (CommonLocale) obj;
                int defaultIndex = MainActivity.DEFAULT_INDEX;
                SecureStorage.requireNotNullParameter(mainActivity, StringTable.a(9896));
                BiometricKeyNode biometricKeyNode = mainActivity.binding;
                // binding must be set before locale updates arrive, otherwise this throws.
                if (biometricKeyNode != null) {
                    LayoutRef layoutRef = (LayoutRef) biometricKeyNode.next;
                    ((TextView) layoutRef.textView).setText(commonLocale.getCommon().getNoNetwork());
                    return;
                }
                SecureStorage.throwUninitialized(StringTable.a(9902));
                throw null;
            }
        }
    }
}
