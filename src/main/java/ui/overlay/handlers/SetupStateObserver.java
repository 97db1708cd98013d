/*
 * One observer type serves two LiveData streams, picked by kind. Kind 0 reads a State from a
 * CallbackResult and updates the setup dialog's biometric status: the status icon and the setup
 * view swap visibility around SETUP, the icon shows success or error, and the dialog then
 * recomputes its buttons. Any other kind reads a Boolean and shows a download toast on the
 * activity when it is true.
 */
package ui.overlay.handlers;

import android.view.View;

import androidx.lifecycle.Observer;

import com.soltavia.apac.dpb.ui.overlay.biometric.BiometricSetupDialogFragment;
import com.soltavia.apac.dpb.ui.overlay.biometric.State;
import com.soltavia.apac.dpb.ui.prelogin.NewVersionAvailableActivity;
import com.soltavia.apac.dpbrwd.R;

import app.biometric.ui.BiometricSetupBinding;

import strings.StringTable;

import securestorage.SecureStorage;

import events.CallbackResult;

import com.soltavia.apac.dpb.extensions.ActivityExtKt;

public final class SetupStateObserver implements Observer {
    public final int kind;
    public final Object target;

    public SetupStateObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object data) {
        switch (kind) {
            case 0:
                BiometricSetupDialogFragment fragment = (BiometricSetupDialogFragment) target;
                CallbackResult result = (CallbackResult) data;
                SecureStorage.requireNotNull(fragment, StringTable.get(10379));
                // A null content means there is nothing to apply, and the observer returns without
                // touching the views.
                State state = (State) result.getContentIfNotHandled();
                if (state != null) {
                    BiometricSetupBinding binding = fragment.binding;
                    // binding is read again before each use. If it is null, throwUninitialized is
                    // called, and the throw null after it raises NullPointerException should that
                    // call return.
                    if (binding == null) {
                        SecureStorage.throwUninitialized(StringTable.get(10380));
                        throw null;
                    }
                    binding.biometricStatusIcon.setVisibility(state == State.SETUP ? View.GONE : View.VISIBLE);
                    BiometricSetupBinding binding2 = fragment.binding;
                    if (binding2 == null) {
                        SecureStorage.throwUninitialized(StringTable.get(10380));
                        throw null;
                    }
                    binding2.biometricSetupView.setVisibility(state == State.SETUP ? View.VISIBLE : View.GONE);
                    BiometricSetupBinding binding3 = fragment.binding;
                    if (binding3 == null) {
                        SecureStorage.throwUninitialized(StringTable.get(10380));
                        throw null;
                    }
                    // Every state other than SUCCESS gets ic_error, but in SETUP the icon is
                    // hidden, so that image is not shown.
                    binding3.biometricStatusIcon.setImageResource(state == State.SUCCESS ? R.drawable.ic_success : R.drawable.ic_error);
                    fragment.updateButtonVisibility();
                    break;
                } else {
                    return;
                }
            default:
                NewVersionAvailableActivity activity = (NewVersionAvailableActivity) target;
                CallbackResult callbackResult = (CallbackResult) data;
                SecureStorage.requireNotNull(activity, StringTable.get(10379));
                Boolean success = (Boolean) callbackResult.getContentIfNotHandled();
                // A null or false value leaves the activity unchanged.
                if (success != null && success) {
                    ActivityExtKt.showToast(activity,
                            activity.getString(R.string.download_apk_update));
                    break;
                } else {
                    return;
                }
        }
    }
}
