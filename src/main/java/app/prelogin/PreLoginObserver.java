/*
 * One observer class with two roles chosen by kind. Kind 0 treats owner as a PreLoginActivity and
 * the value as a Boolean, and shows a KeyboardWarningFragment when that value is false. Any other
 * kind treats owner as a PreLoginFragment and the value as a CallbackResult whose Boolean content
 * is shown on the binding's statusCheck component. The owner is cast on each call, so an owner of
 * the wrong type for its kind fails with ClassCastException when the first value arrives.
 */
package app.prelogin;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import app.biometric.ui.PreLoginBinding;

import com.soltavia.apac.dpb.ui.prelogin.KeyboardWarningFragment;
import com.soltavia.apac.dpb.ui.prelogin.PreLoginActivity;
import com.soltavia.apac.dpb.ui.prelogin.PreLoginFragment;
import com.soltavia.apac.dpbrwd.R;

import events.CallbackResult;

import securestorage.SecureStorage;

import strings.StringTable;

public final class PreLoginObserver implements Observer {
   public final int kind;
   public final Object owner;

   public PreLoginObserver(Object owner, int kind) {
      super();
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void onChanged(Object value) {
      switch (this.kind) {
         case 0:
            FragmentActivity activity = (PreLoginActivity)this.owner;
            Boolean keyboardAccepted = (Boolean)value;
            SecureStorage.requireNotNull(activity, StringTable.get(9640));
            // Unboxing a null value here throws; true leaves the screen unchanged.
            if (!keyboardAccepted) {
               FragmentManager fragmentManager = activity.getSupportFragmentManager();
               // A warning already shown there is not added a second time.
               if (!(fragmentManager.findFragmentById(R.id.fragment_container_view) instanceof KeyboardWarningFragment)) {
                  // The warning is added over the current fragment, not in its place, and goes on
                  // the back stack so Back removes it.
                  fragmentManager.beginTransaction()
                          .add(R.id.fragment_container_view, new KeyboardWarningFragment(), (String)null)
                          .addToBackStack((String)null)
                          .commit();
               }
            }
            break;
         default:
            PreLoginFragment fragment = (PreLoginFragment)this.owner;
            CallbackResult result = (CallbackResult)value;
            SecureStorage.requireNotNull(fragment, StringTable.get(9640));
            // Null results and null content are ignored.
            if (result != null) {
               Boolean content = (Boolean)result.getContent();
               if (content != null) {
                  boolean status = content;
                  PreLoginBinding binding = fragment.binding;
                  // throw null ensures the method never continues when the binding is unset.
                  if (binding == null) {
                     SecureStorage.throwUninitialized(StringTable.get(9641));
                     throw null;
                  }

                  binding.statusCheck.showResult(status);
               }
            }
      }
   }
}
