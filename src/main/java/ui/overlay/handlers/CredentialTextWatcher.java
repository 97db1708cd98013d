/*
 * Re-evaluates the credential dialog's enable button after every edit by calling
 * updateEnableButtonState. The two earlier callbacks are left empty, so the check sees the text
 * only after it has changed.
 */
package ui.overlay.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import com.soltavia.apac.dpb.ui.overlay.biometric.BiometricCredentialDialogFragment;

public final class CredentialTextWatcher implements TextWatcher {
    public final BiometricCredentialDialogFragment fragment;

    public CredentialTextWatcher(BiometricCredentialDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.updateEnableButtonState();
    }
}
