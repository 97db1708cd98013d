/*
 * Lets a FragmentManager build BiometricCredentialDialogFragment through a constructor that takes
 * the three view models, which FragmentFactory's default no-argument reflection path cannot do.
 * Every other class name falls through to that default path.
 */
package ui.overlay.handlers;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import com.soltavia.apac.dpb.ui.MainViewModel;
import com.soltavia.apac.dpb.ui.locale.LocaleViewModel;
import com.soltavia.apac.dpb.ui.overlay.biometric.BiometricCredentialDialogFragment;
import com.soltavia.apac.dpb.ui.overlay.biometric.PushBiometricViewModel;

import strings.StringTable;

import securestorage.SecureStorage;

public final class BiometricCredentialFragmentFactory extends FragmentFactory {
    public final MainViewModel mainViewModel;
    public final LocaleViewModel localeViewModel;
    public final PushBiometricViewModel pushViewModel;

    public BiometricCredentialFragmentFactory(MainViewModel mainViewModel, LocaleViewModel localeViewModel, PushBiometricViewModel pushViewModel) {
        // Each dependency goes through SecureStorage.requireNotNull with its own StringTable
        // message before being stored.
        SecureStorage.requireNotNull(mainViewModel, StringTable.get(10289));
        SecureStorage.requireNotNull(localeViewModel, StringTable.get(10290));
        SecureStorage.requireNotNull(pushViewModel, StringTable.get(10291));
        this.mainViewModel = mainViewModel;
        this.localeViewModel = localeViewModel;
        this.pushViewModel = pushViewModel;
    }

    @Override
    public Fragment instantiate(ClassLoader classLoader, String className) {
        SecureStorage.requireNotNull(classLoader, StringTable.get(10292));
        SecureStorage.requireNotNull(className, StringTable.get(10293));
        // Matched on the fully qualified class name. The manager also calls instantiate when
        // restoring fragments, so this factory has to stay installed for the dialog to be
        // recreated.
        if (SecureStorage.equalsNullable(className, BiometricCredentialDialogFragment.class.getName())) {
            return new BiometricCredentialDialogFragment(mainViewModel, localeViewModel, pushViewModel);
        } else {
            Fragment fragment = super.instantiate(classLoader, className);
            SecureStorage.checkNotNullWithTrace(fragment, StringTable.get(10294));
            return fragment;
        }
    }
}
