/*
 * Installed on a FragmentManager, builds BiometricSetupDialogFragment with the main, locale and
 * push view models passed straight to its constructor. Any other requested class goes to the base
 * FragmentFactory, which instantiates it reflectively.
 */
package ui.overlay.handlers;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import com.soltavia.apac.dpb.ui.MainViewModel;
import com.soltavia.apac.dpb.ui.locale.LocaleViewModel;
import com.soltavia.apac.dpb.ui.overlay.biometric.BiometricSetupDialogFragment;
import com.soltavia.apac.dpb.ui.overlay.biometric.PushBiometricViewModel;

import strings.StringTable;

import securestorage.SecureStorage;

public final class BiometricSetupFragmentFactory extends FragmentFactory {
    public final MainViewModel mainViewModel;
    public final LocaleViewModel localeViewModel;
    public final PushBiometricViewModel pushViewModel;

    public BiometricSetupFragmentFactory(MainViewModel mainViewModel, LocaleViewModel localeViewModel, PushBiometricViewModel pushViewModel) {
        // The three view models are checked one by one before any field is set, and each call
        // carries its own StringTable message.
        SecureStorage.requireNotNull(mainViewModel, StringTable.get(10484));
        SecureStorage.requireNotNull(localeViewModel, StringTable.get(10485));
        SecureStorage.requireNotNull(pushViewModel, StringTable.get(10486));
        this.mainViewModel = mainViewModel;
        this.localeViewModel = localeViewModel;
        this.pushViewModel = pushViewModel;
    }

    @Override
    public Fragment instantiate(ClassLoader classLoader, String className) {
        SecureStorage.requireNotNull(classLoader, StringTable.get(10487));
        SecureStorage.requireNotNull(className, StringTable.get(10488));
        // Only an exact name match gets the injected constructor. The fallback result goes through
        // SecureStorage.checkNotNullWithTrace before it is returned to the manager.
        if (SecureStorage.equalsNullable(className, BiometricSetupDialogFragment.class.getName())) {
            return new BiometricSetupDialogFragment(mainViewModel, localeViewModel, pushViewModel);
        } else {
            Fragment fragment = super.instantiate(classLoader, className);
            SecureStorage.checkNotNullWithTrace(fragment, StringTable.get(10489));
            return fragment;
        }
    }
}
