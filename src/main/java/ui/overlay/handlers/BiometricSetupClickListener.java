/*
 * Handles the two buttons of the biometric setup dialog, chosen by actionId. Code 0 installs a
 * credential fragment factory, built from the setup dialog's view models, on the host activity's
 * fragment manager, and shows the credential dialog created through it. Any other code records a
 * push-preference-no analytics action and closes the setup dialog.
 */
package ui.overlay.handlers;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.adobe.marketing.mobile.MobileCore;
import com.soltavia.apac.dpb.analytics.AnalyticsEventName;
import com.soltavia.apac.dpb.ui.overlay.biometric.BiometricCredentialDialogFragment;
import com.soltavia.apac.dpb.ui.overlay.biometric.BiometricSetupDialogFragment;

import strings.StringTable;

import securestorage.SecureStorage;

import java.util.Map;

public final class BiometricSetupClickListener implements View.OnClickListener {
    public final int actionId;
    public final BiometricSetupDialogFragment fragment;

    public BiometricSetupClickListener(BiometricSetupDialogFragment fragment, int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0:
                BiometricSetupDialogFragment setupFragment = fragment;
                SecureStorage.requireNotNull(setupFragment, StringTable.get(10323));
                BiometricCredentialFragmentFactory factory = new BiometricCredentialFragmentFactory(
                        setupFragment.mainViewModel, setupFragment.localeViewModel, setupFragment.pushBiometricViewModel);
                // getActivity is null when the fragment is detached, and then the click does
                // nothing, as it also does with a null class loader below.
                FragmentActivity activity = setupFragment.getActivity();
                if (activity != null) {
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    // setFragmentFactory replaces the manager's factory for all later
                    // instantiations, including restored fragments, so the credential dialog gets
                    // its view models when it is recreated.
                    fragmentManager.setFragmentFactory(factory);
                    ClassLoader classLoader = BiometricCredentialDialogFragment.class.getClassLoader();
                    if (classLoader != null) {
                        Fragment createdFragment = fragmentManager.getFragmentFactory()
                                .instantiate(classLoader, BiometricCredentialDialogFragment.class.getName());
                        SecureStorage.checkNotNullWithTrace(createdFragment, StringTable.get(10324));
                        // The instanceof check guards the cast; show adds the dialog under a tag
                        // taken from StringTable.
                        if (createdFragment instanceof BiometricCredentialDialogFragment) {
                            ((BiometricCredentialDialogFragment) createdFragment)
                                    .show(fragmentManager, StringTable.get(10325));
                        }
                    }
                }
                break;
            default:
                DialogFragment dialogFragment = fragment;
                SecureStorage.requireNotNull(dialogFragment, StringTable.get(10323));
                String eventName = AnalyticsEventName.BIOMETRIC_PUSH_PREFERENCE_NO.getValue();
                Map map = kotlin.collections.MapsKt.emptyMap();
                SecureStorage.requireNotNull(eventName, StringTable.get(10326));
                // The action is sent with an empty context map before the dialog is dismissed.
                MobileCore.trackAction(eventName, map);
                dialogFragment.dismiss();
        }
    }
}
