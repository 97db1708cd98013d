package clicks;

import android.view.View;

import com.soltavia.apac.dpb.ui.overlay.securitycode.SecurityCodeDialogFragment;
import com.soltavia.apac.dpb.ui.prelogin.KeyboardExplanationFragment;
import com.soltavia.apac.dpb.ui.prelogin.KeyboardWarningFragment;
import com.soltavia.apac.dpbrwd.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Click listener that runs the action it was built with. kind tells the callers apart; kinds 3 and 4
 * act on the dialog or fragment given as target; every other kind runs target as a () -> Unit.
 */
public final class CifChangeClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public CifChangeClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            // 3: the security-code dialog's close icon.
            case 3:
                ((SecurityCodeDialogFragment) target).dismiss();
                break;
            // 4: the keyboard warning's "tell me more", which opens the explanation above it.
            case 4:
                ((KeyboardWarningFragment) target).requireActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_container_view, new KeyboardExplanationFragment(), null)
                        .addToBackStack(null)
                        .commit();
                break;
            default:
                ((Function0<Unit>) target).invoke();
        }
    }
}
