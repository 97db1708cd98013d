/*
 * One click listener class serves several overlays, and actionId chooses both the branch and the
 * type that target is cast to. Codes 0, 2 and 3 close their dialog, with 0 first posting a false
 * result. Code 1 restarts push registration on the setup dialog's view model, 4 forwards to the
 * security-code dialog, 5 pops the activity's back stack, and any other value opens an app page
 * for this package. A target that does not match actionId fails with ClassCastException at the
 * cast.
 */
package ui.overlay.handlers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.soltavia.apac.dpb.ui.overlay.biometric.BiometricCredentialDialogFragment;
import com.soltavia.apac.dpb.ui.overlay.biometric.BiometricSetupDialogFragment;
import com.soltavia.apac.dpb.ui.overlay.biometric.State;
import com.soltavia.apac.dpb.ui.overlay.content.TroubleLinkDialogFragment;
import com.soltavia.apac.dpb.ui.overlay.pdf.PdfViewerDialogFragment;
import com.soltavia.apac.dpb.ui.overlay.securitycode.SecurityCodeDialogFragment;
import com.soltavia.apac.dpb.ui.prelogin.KeyboardExplanationFragment;
import com.soltavia.apac.dpb.ui.prelogin.NewVersionAvailableActivity;

import strings.StringTable;

import kotlin.Unit;

import kotlin.Pair;

import events.CallbackResult;

import securestorage.SecureStorage;

import security.SecurityUtils;

public final class OverlayActionClickListener implements View.OnClickListener {
    public final int actionId;
    public final Object target;

    public OverlayActionClickListener(Object target, int actionId) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0:
                BiometricCredentialDialogFragment biometricFragment = (BiometricCredentialDialogFragment) target;
                SecureStorage.requireNotNull(biometricFragment, StringTable.get(10170));
                // Sends a bundle with one false flag through deliverResult, then closes the
                // dialog.
                SecureStorage.deliverResult(biometricFragment,
                        SecurityUtils.toBundle(new Pair<String, Boolean>(StringTable.get(10171), false)));
                biometricFragment.dismiss();
                break;
            case 1:
                BiometricSetupDialogFragment setupFragment = (BiometricSetupDialogFragment) target;
                SecureStorage.requireNotNull(setupFragment, StringTable.get(10170));
                // Clears the registered flag, moves the push result state back to SETUP and emits
                // a register event. LiveData.setValue requires the main thread, which onClick runs
                // on.
                setupFragment.pushBiometricViewModel.pushRegistered = false;
                setupFragment.pushBiometricViewModel.getResultStateLive().setValue(new CallbackResult<>(State.SETUP));
                setupFragment.pushBiometricViewModel.getRegisterEventsLive().setValue(new CallbackResult<>(Unit.INSTANCE));
                break;
            case 2:
                TroubleLinkDialogFragment troubleFragment = (TroubleLinkDialogFragment) target;
                SecureStorage.requireNotNull(troubleFragment, StringTable.get(10170));
                troubleFragment.dismiss();
                break;
            case 3:
                PdfViewerDialogFragment pdfFragment = (PdfViewerDialogFragment) target;
                SecureStorage.requireNotNull(pdfFragment, StringTable.get(10170));
                pdfFragment.dismiss();
                break;
            case 4:
                SecurityCodeDialogFragment securityFragment = (SecurityCodeDialogFragment) target;
                SecureStorage.requireNotNull(securityFragment, StringTable.get(10170));
                securityFragment.onActionClicked();
                break;
            case 5:
                KeyboardExplanationFragment keyboardFragment = (KeyboardExplanationFragment) target;
                SecureStorage.requireNotNull(keyboardFragment, StringTable.get(10170));
                // Pops the top back-stack entry of the host activity's fragment manager;
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached.
                keyboardFragment.requireActivity().getSupportFragmentManager().popBackStack();
                break;
            default:
                NewVersionAvailableActivity activity = (NewVersionAvailableActivity) target;
                SecureStorage.requireNotNull(activity, StringTable.get(10170));
                // Builds an Intent from an action string and a URI made of a prefix string plus
                // this package name.
                try {
                    activity.startActivity(
                            new Intent(StringTable.get(10172),
                                    Uri.parse(SecureStorage.concat(StringTable.get(10173), activity.getPackageName()))));
                } catch (ActivityNotFoundException exception) {
                    // When no activity handles the first URI, the code retries with a second
                    // prefix. An ActivityNotFoundException from this retry is not caught and
                    // propagates out of onClick.
                    String packageName = activity.getPackageName();
                    Uri uri = Uri.parse(SecureStorage.concat(StringTable.get(10174), packageName));
                    activity.startActivity(new Intent(StringTable.get(10172), uri));
                }
        }
    }
}
