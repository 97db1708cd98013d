/*
 * Applies push-notification setup state to the setup dialog whenever its LiveData emits a
 * CallbackResult holding a State. The push status icon is hidden only in SETUP and otherwise shows
 * success or error. A FAIL state also fills the error text, the push setup view is visible only in
 * SETUP, and the dialog finally recomputes its buttons.
 */
package ui.overlay.handlers;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.soltavia.apac.dpb.locale_models.BiometricLocale;
import com.soltavia.apac.dpb.locale_models.PushNotificationSetup;
import com.soltavia.apac.dpb.ui.overlay.biometric.BiometricSetupDialogFragment;
import com.soltavia.apac.dpb.ui.overlay.biometric.State;
import com.soltavia.apac.dpbrwd.R;

import app.biometric.ui.BiometricSetupBinding;

import strings.StringTable;

import securestorage.SecureStorage;

import events.CallbackResult;

public final class SetupStatusObserver implements Observer {
    public final BiometricSetupDialogFragment fragment;

    public SetupStatusObserver(BiometricSetupDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object data) {
        BiometricSetupDialogFragment biometricFragment = fragment;
        CallbackResult result = (CallbackResult) data;
        SecureStorage.requireNotNull(biometricFragment, StringTable.get(10416));
        // A null content leaves the views unchanged.
        State state = (State) result.getContentIfNotHandled();
        if (state != null) {
            BiometricSetupBinding binding = biometricFragment.binding;
            // Each access re-reads binding and fails the same way when it is null:
            // throwUninitialized, then throw null, which raises NullPointerException if that call
            // returns.
            if (binding == null) {
                SecureStorage.throwUninitialized(StringTable.get(10417));
                throw null;
            }
            binding.pushStatusIcon.setVisibility(state == State.SETUP ? View.GONE : View.VISIBLE);
            BiometricSetupBinding binding2 = biometricFragment.binding;
            if (binding2 == null) {
                SecureStorage.throwUninitialized(StringTable.get(10417));
                throw null;
            }
            binding2.pushStatusIcon.setImageResource(state == State.SUCCESS ? R.drawable.ic_success : R.drawable.ic_error);
            // Only FAIL writes pushErrorText; other states leave whatever text it already held.
            if (state == State.FAIL) {
                BiometricSetupBinding binding3 = biometricFragment.binding;
                if (binding3 == null) {
                    SecureStorage.throwUninitialized(StringTable.get(10417));
                    throw null;
                }
                TextView textView = binding3.pushErrorText;
                // The message comes from the current biometric locale value. If the locale, its
                // push setup section or the message is null, StringTable.get(10418) is used
                // instead; for example, a locale with no push setup section takes that fallback.
                BiometricLocale locale = (BiometricLocale) biometricFragment.localeViewModel.getBiometricLocale().getValue();
                String errorMessage;
                if (locale != null) {
                    PushNotificationSetup pushSetup = locale.getPushNotificationSetup();
                    if (pushSetup != null) {
                        errorMessage = pushSetup.getErrorMessage();
                        if (errorMessage == null) {
                            errorMessage = StringTable.get(10418);
                        }
                        textView.setText(errorMessage);
                    } else {
                        errorMessage = StringTable.get(10418);
                        textView.setText(errorMessage);
                    }
                } else {
                    errorMessage = StringTable.get(10418);
                    textView.setText(errorMessage);
                }
            }
            BiometricSetupBinding binding4 = biometricFragment.binding;
            if (binding4 == null) {
                SecureStorage.throwUninitialized(StringTable.get(10417));
                throw null;
            }
            // The setup view's visibility is the inverse of the icon's: VISIBLE in SETUP, GONE
            // otherwise.
            binding4.pushSetupView.setVisibility(state == State.SETUP ? View.VISIBLE : View.GONE);
            biometricFragment.updateButtonVisibility();
        }
    }
}
