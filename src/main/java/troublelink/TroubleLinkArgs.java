package troublelink;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import com.soltavia.apac.dpb.ui.overlay.content.TroubleLinkDialogFragment;

import ui.overlay.models.TroubleLinkInfo;

/**
 * Lets the fragment manager build TroubleLinkDialogFragment with its texts. Every other class goes
 * to the default factory.
 */
public final class TroubleLinkArgs extends FragmentFactory {
    public final TroubleLinkInfo info;

    public TroubleLinkArgs(TroubleLinkInfo info) {
        this.info = info;
    }

    @Override
    public Fragment instantiate(ClassLoader classLoader, String className) {
        if (TroubleLinkDialogFragment.class.getName().equals(className)) {
            return new TroubleLinkDialogFragment(info);
        }
        return super.instantiate(classLoader, className);
    }
}
