package app.prelogin;

import androidx.fragment.app.l_2;
import androidx.fragment.app.w_2;
import androidx.lifecycle.t_2;

import app.biometric.ui.PreLoginBinding;

import com.soltavia.apac.dpb.ui.prelogin.KeyboardWarningFragment;
import com.soltavia.apac.dpb.ui.prelogin.PreLoginActivity;
import com.soltavia.apac.dpb.ui.prelogin.PreLoginFragment;
import com.soltavia.apac.dpbrwd.R;

import results.CallbackResult;

import securestorage.SecureStorage;

import strings.StringTable;

/**
 * Serves two owners. kind decides how owner and value are cast, so a mismatched pairing fails with
 * ClassCastException.
 */
public final class PreLoginObserver implements t_2 {
   public final int kind;
   public final Object owner;

   public PreLoginObserver(Object owner, int kind) {
      super();
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void b(Object value) {
      switch (this.kind) {
         // kind 0: owner is a PreLoginActivity and value a Boolean.
         case 0:
            l_2 activity = (PreLoginActivity)this.owner;
            Boolean keyboardAccepted = (Boolean)value;
            SecureStorage.requireNotNull(activity, StringTable.get(9640));
            // False places a KeyboardWarningFragment in the fragment container. True leaves the
            // screen as is, and null fails when unboxed.
            if (!keyboardAccepted) {
               w_2 fragmentManager = activity.p();
               androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
               transaction.h(R.id.fragment_container_view, new KeyboardWarningFragment(), (String)null, 1);
               transaction.c((String)null);
               transaction.d();
            }
            break;
         // Any other kind: owner is a PreLoginFragment and value a CallbackResult with Boolean
         // content. A null result or content is ignored.
         default:
            PreLoginFragment fragment = (PreLoginFragment)this.owner;
            CallbackResult result = (CallbackResult)value;
            SecureStorage.requireNotNull(fragment, StringTable.get(9640));
            if (result != null) {
               Boolean content = (Boolean)result.getContent();
               if (content != null) {
                  boolean status = content;
                  PreLoginBinding binding = fragment.binding;
                  if (binding == null) {
                     SecureStorage.throwUninitialized(StringTable.get(9641));
                     // Reached only if the call above returns, and then it throws
                     // NullPointerException.
                     throw null;
                  }

                  binding.statusCheck.showResult(status);
               }
            }
      }
   }
}
