/*
 * Handles a click on one of two dialog actions, with actionId fixed when the listener is built.
 * Code 0 treats the fragment as a credential dialog, posts a result bundle holding a single false
 * flag and closes it. Any other value treats it as a setup dialog and only closes it.
 */
package ui.overlay.handlers;

import android.view.View;

import com.soltavia.apac.dpb.ui.overlay.AdjustableDialogFragment;
import com.soltavia.apac.dpb.ui.overlay.biometric.BiometricCredentialDialogFragment;
import com.soltavia.apac.dpb.ui.overlay.biometric.BiometricSetupDialogFragment;

import strings.StringTable;

import kotlin.Pair;

import securestorage.SecureStorage;

import security.SecurityUtils;

public final class DialogActionClickListener implements View.OnClickListener {
    public final int actionId;
    public final AdjustableDialogFragment fragment;

    public DialogActionClickListener(AdjustableDialogFragment fragment, int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0:
                // The cast throws ClassCastException if actionId 0 is paired with any other
                // AdjustableDialogFragment subclass.
                BiometricCredentialDialogFragment biometricFragment = (BiometricCredentialDialogFragment) fragment;
                SecureStorage.requireNotNull(biometricFragment, StringTable.get(10151));
                SecureStorage.deliverResult(biometricFragment,
                        SecurityUtils.toBundle(
                                new Pair<String, Boolean>(StringTable.get(10152), false)
                        )
                );
                biometricFragment.dismiss();
                break;
            default:
                // The default branch has the same cast rule, for BiometricSetupDialogFragment.
                BiometricSetupDialogFragment setupFragment = (BiometricSetupDialogFragment) fragment;
                SecureStorage.requireNotNull(setupFragment, StringTable.get(10151));
                setupFragment.dismiss();
        }
    }
}
