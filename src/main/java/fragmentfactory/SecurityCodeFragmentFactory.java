package fragmentfactory;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import com.soltavia.apac.dpb.ui.locale.LocaleViewModel;
import com.soltavia.apac.dpb.ui.overlay.securitycode.SecurityCodeDialogFragment;

/**
 * Lets the fragment manager build SecurityCodeDialogFragment with the locale view model and the
 * code to show. Every other class goes to the default factory.
 */
public final class SecurityCodeFragmentFactory extends FragmentFactory {
    public final LocaleViewModel localeViewModel;
    public final String securityCode;

    public SecurityCodeFragmentFactory(LocaleViewModel localeViewModel, String securityCode) {
        this.localeViewModel = localeViewModel;
        this.securityCode = securityCode;
    }

    @Override
    public Fragment instantiate(ClassLoader classLoader, String className) {
        if (SecurityCodeDialogFragment.class.getName().equals(className)) {
            return new SecurityCodeDialogFragment(localeViewModel, securityCode);
        }
        return super.instantiate(classLoader, className);
    }
}
