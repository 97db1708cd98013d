/*
 * Gathers static helpers that act on an Activity: building a share intent, measuring the content
 * view and visible window frame, checking permission and screen size, opening the app's settings
 * page, setting window flags and status bar colors, and showing dialogs, a snackbar or a toast.
 * The measurement helpers go through getContentView. The logout dialog and the default snackbar
 * delegate to the general versions, and getAppModule goes through getDpbApplication. No state is
 * kept between calls; each helper works only on the Activity it is handed.
 */
package com.soltavia.apac.dpb.extensions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.soltavia.apac.dpb.DpbApplication;
import com.soltavia.apac.dpb.di.AppModule;
import com.soltavia.apac.dpbrwd.R;
import com.google.android.material.snackbar.Snackbar;

import strings.StringTable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import securestorage.SecureStorage;

import androidx.core.content.PermissionChecker;

import java.util.Objects;

public final class ActivityExtKt {
    /**
     * Builds an intent whose action and category come from the string table and whose MIME type is
     * a table prefix joined with str2; it carries str and the Downloads directory name as two
     * extras.
     */
    public static final Intent createShareIntent(String str, String str2) {
        SecureStorage.requireNotNull(str, StringTable.a(9588));
        SecureStorage.requireNotNull(str2, StringTable.a(9589));
        Intent addCategory = new Intent(StringTable.a(9590)).addCategory(StringTable.a(9591));
        addCategory.setType(SecureStorage.concat(StringTable.a(9592), str2));
        addCategory.putExtra(StringTable.a(9593), str);
        addCategory.putExtra(StringTable.a(9594), Environment.DIRECTORY_DOWNLOADS);
        return addCategory;
    }

    public static final View getContentView(Activity activity) {
        SecureStorage.requireNotNull(activity, StringTable.a(9595));
        // 16908290 is android.R.id.content, the frame that holds the layout set by the activity.
        View findViewById = activity.findViewById(16908290);
        SecureStorage.checkNotNullWithTrace(findViewById, StringTable.a(9596));
        return findViewById;
    }

    public static final int getVisibleFrameHeight(Activity activity) {
        SecureStorage.requireNotNull(activity, StringTable.a(9597));
        Rect rect = new Rect();
        getContentView(activity).getWindowVisibleDisplayFrame(rect);
        // The visible display frame leaves out areas covered by system bars or the soft keyboard,
        // so this height shrinks while the keyboard is open.
        return rect.height();
    }

    public static final boolean isKeyboardVisible(Activity activity) {
        SecureStorage.requireNotNull(activity, StringTable.a(9598));
        Rect rect = new Rect();
        getContentView(activity).getWindowVisibleDisplayFrame(rect);
        // Threshold of 50dp between the view height and the visible frame
        float applyDimension = TypedValue.applyDimension(1, 50.0f, activity.getResources().getDisplayMetrics());
        // A NaN threshold is refused here because Math.round would turn it into 0, and then any
        // gap at all would count as a keyboard.
        if (Float.isNaN(applyDimension)) {
            throw new IllegalArgumentException(StringTable.a(9599));
        }
        // Example: at density 3.0 the threshold is 150 px, and a 2000 px content view with a 1700
        // px visible frame gives a 300 px gap, above 150, so the keyboard counts as shown.
        if (getContentView(activity).getHeight() - rect.height() > Math.round(applyDimension)) {
            return true;
        }
        return false;
    }

    public static final boolean isPermissionDenied(Activity activity, String str) {
        // Only PERMISSION_GRANTED (0) counts as allowed; any other result, including a denial
        // through app ops, returns true.
        return !(PermissionChecker.checkSelfPermission(activity.getApplicationContext(), str) == 0);
    }

    public static final boolean isTablet(Activity activity) {
        SecureStorage.requireNotNull(activity, StringTable.a(9600));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // From API 30 the real metrics of the activity's display are read, including system
        // decorations. If that display is null the metrics stay zero, the sizes below become NaN
        // and the check returns false.
        if (Build.VERSION.SDK_INT >= 30) {
            Display display = activity.getDisplay();
            if (display != null) {
                display.getRealMetrics(displayMetrics);
            }
        } else {
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        }
        // Screen diagonal in inches
        float f = ((float) displayMetrics.heightPixels) / displayMetrics.ydpi;
        float f2 = ((float) displayMetrics.widthPixels) / displayMetrics.xdpi;
        // Example: 1200 x 1920 px at 240 dpi on both axes is 5 by 8 inches, a diagonal of about
        // 9.43, so this returns true; 9 inches is the cut-off.
        if (Math.sqrt((double) ((f * f) + (f2 * f2))) >= 9.0) {
            return true;
        }
        return false;
    }

    public static final void openAppSettings(Activity activity) {
        SecureStorage.requireNotNull(activity, StringTable.a(9601));
        Intent intent = new Intent(StringTable.a(9603));
        // 268435456 is FLAG_ACTIVITY_NEW_TASK; the data URI pairs a table scheme with this
        // package's name so the settings screen opens for this app.
        intent.addFlags(268435456);
        intent.setData(Uri.fromParts(StringTable.a(9602), activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    public static final void applySecureFlag(Activity activity) {
        SecureStorage.requireNotNull(activity, StringTable.a(9604));
        // FLAG_SECURE is set only when the first table string matches neither of the other two; it
        // keeps the window out of screenshots, screen recordings and non-secure displays.
        if (!SecureStorage.equalsNullable(StringTable.a(9605), StringTable.a(9606)) && !SecureStorage.equalsNullable(StringTable.a(9605), StringTable.a(9607))) {
            // FLAG_SECURE
            activity.getWindow().setFlags(8192, 8192);
        }
    }

    public static final void showAlertDialog(Activity activity, String str, String str2, String str3, String str4, Function0<Unit> actionCallback) {
        SecureStorage.requireNotNull(activity, StringTable.a(9608));
        SecureStorage.requireNotNull(str, StringTable.a(9609));
        SecureStorage.requireNotNull(str2, StringTable.a(9610));
        SecureStorage.requireNotNull(str3, StringTable.a(9611));
        SecureStorage.requireNotNull(str4, StringTable.a(9612));
        // The positive button runs actionCallback; the negative one has no listener, so it only
        // closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(str)
                .setMessage(str2)
                .setPositiveButton(str3, (dialog, which) -> actionCallback.invoke())
                .setNegativeButton(str4, null)
                .create()
                .show();
    }

    /**
     * A message with one OK button that runs actionCallback.
     */
    public static final void showAlertDialog(Activity activity, String message, Function0<Unit> actionCallback) {
        SecureStorage.requireNotNull(activity, StringTable.a(9608));
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> actionCallback.invoke())
                .create()
                .show();
    }

    /**
     * The error dialog whose confirmation logs the user out; actionCallback does the log-out.
     */
    public static final void showErrorDialogWithLogout(Activity activity, String title, String message, String ok, String cancel, Function0<Unit> actionCallback) {
        // Passes every argument unchanged to the showAlertDialog that takes four texts.
        showAlertDialog(activity, title, message, ok, cancel, actionCallback);
    }

    public static void showDefaultSnackBar(Activity activity, String str) {
        // Uses the shared SnackBarCallback instance as the tap action.
        showSnackBar(activity, str, SnackBarCallback.INSTANCE);
    }

    @SuppressLint({"ShowToast"})
    public static final void showSnackBar(Activity activity, String str, Function0<Unit> actionCallback) {
        SecureStorage.requireNotNull(activity, StringTable.a(9613));
        SecureStorage.requireNotNull(actionCallback, StringTable.a(9614));
        // If R.id.main_layout is absent nothing is shown; if it is another view type the cast
        // throws ClassCastException.
        View view = (CoordinatorLayout) activity.findViewById(R.id.main_layout);
        if (view != null) {
            String defaultText = StringTable.a(9615);
            ViewGroup viewGroup = null;
            // Walk up the view tree to find a parent that can host the snackbar
            do {
                // Since the start view is already a CoordinatorLayout, the first pass takes it;
                // otherwise the nearest FrameLayout is kept as a fallback and the content frame
                // ends the walk.
                if (view instanceof CoordinatorLayout) {
                    viewGroup = (ViewGroup) view;
                    break;
                } else if (view instanceof FrameLayout) {
                    if (view.getId() == 16908290) {
                        viewGroup = (ViewGroup) view;
                        break;
                    } else {
                        viewGroup = (ViewGroup) view;
                    }
                }
                Object parent = view.getParent();
                view = parent instanceof View ? (View) parent : null;
            } while (view != null);
            if (viewGroup != null) {
                // LENGTH_INDEFINITE is replaced by the 8000 ms duration set before show.
                Snackbar snackbar = Snackbar.make(viewGroup, defaultText, Snackbar.LENGTH_INDEFINITE);
                // Replace the default snackbar content with the custom layout
                Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
                // 4 is View.INVISIBLE, which hides the default text and action while they keep
                // their layout space.
                snackbarLayout.findViewById(R.id.snackbar_text).setVisibility(4);
                snackbarLayout.findViewById(R.id.snackbar_action).setVisibility(4);
                View inflate = activity.getLayoutInflater().inflate(R.layout.custom_snackbar, null);
                SecureStorage.checkNotNullWithTrace(inflate, StringTable.a(9616));
                ((TextView) inflate.findViewById(R.id.snackBar_text)).setText(str);
                ((ConstraintLayout) inflate.findViewById(R.id.snackBar_container)).setOnClickListener(v -> actionCallback.invoke());
                snackbarLayout.setPadding(0, 0, 0, 0);
                // Index 0 puts the custom layout ahead of the hidden default children; tapping its
                // container runs actionCallback.
                snackbarLayout.addView(inflate, 0);
                ViewGroup.LayoutParams layoutParams = snackbarLayout.getLayoutParams();
                Objects.requireNonNull(layoutParams, StringTable.a(9617));
                // This cast works only while the snackbar sits in a CoordinatorLayout; gravity 48
                // is Gravity.TOP, so the bar shows at the top of the screen.
                CoordinatorLayout.LayoutParams coordinatorParams = (CoordinatorLayout.LayoutParams) layoutParams;
                coordinatorParams.gravity = 48;
                snackbarLayout.setLayoutParams(coordinatorParams);
                // 1 is ANIMATION_MODE_FADE; the snackbar stays for 8 seconds.
                snackbar.setAnimationMode(1);
                snackbar.setDuration(8000);
                snackbar.show();
            } else {
                throw new IllegalArgumentException(StringTable.a(9618));
            }
        }
    }

    public static final void showToast(Activity activity, String str) {
        SecureStorage.requireNotNull(activity, StringTable.a(9619));
        if (str == null) {
            // A null text falls back to a table string; the 0 below is Toast.LENGTH_SHORT.
            str = StringTable.a(9620);
        }
        Toast makeText = Toast.makeText(activity, str, 0);
        makeText.show();
    }

    public static final void setStatusBarLight(Activity activity, boolean z) {
        SecureStorage.requireNotNull(activity, StringTable.a(9621));
        Window window = activity.getWindow();
        if (window != null) {
            // Clears FLAG_TRANSLUCENT_STATUS and adds FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS so the
            // color below takes effect. Light mode gives a transparent bar with dark icons;
            // otherwise the bar is opaque black and every system UI visibility flag is cleared.
            window.clearFlags(67108864);
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(z ? 0 : -16777216);
            window.getDecorView().setSystemUiVisibility(z ? 8192 : 0);
        }
    }

    public static final AppModule getAppModule(Activity activity) {
        AppModule appModule;
        // A null activity, like a null module, ends in a NullPointerException from requireNonNull
        // with a table message.
        if (activity == null) {
            appModule = null;
        } else {
            appModule = getDpbApplication(activity).getAppModule();
        }
        Objects.requireNonNull(appModule, StringTable.a(9586));
        return appModule;
    }

    public static final DpbApplication getDpbApplication(Activity activity) {
        Application application;
        if (activity == null) {
            application = null;
        } else {
            application = activity.getApplication();
        }
        Objects.requireNonNull(application, StringTable.a(9587));
        // Throws ClassCastException if the application is not a DpbApplication.
        return (DpbApplication) application;
    }
}
