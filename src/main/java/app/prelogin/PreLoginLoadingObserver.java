/*
 * Shows loading state on a PreLoginFragment: each CallbackResult whose content is a non-null
 * Boolean is passed to the binding's loadingCheck component. Null results and null content are
 * ignored.
 */
package app.prelogin;

import androidx.lifecycle.Observer;

import app.biometric.ui.PreLoginBinding;

import com.soltavia.apac.dpb.ui.prelogin.PreLoginFragment;

import events.CallbackResult;

import securestorage.SecureStorage;

import strings.StringTable;

public final class PreLoginLoadingObserver implements Observer {
   public final PreLoginFragment owner;

   public PreLoginLoadingObserver(PreLoginFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onChanged(Object value) {
      PreLoginFragment fragment = this.owner;
      CallbackResult result = (CallbackResult)value;
      SecureStorage.requireNotNull(fragment, StringTable.get(9759));
      if (result != null) {
         Boolean content = (Boolean)result.getContent();
         if (content != null) {
            boolean loading = content;
            PreLoginBinding binding = fragment.binding;
            // A null binding means the fragment's view binding is not set; throwUninitialized
            // reports that, and throw null keeps execution from ever passing this point.
            if (binding == null) {
               SecureStorage.throwUninitialized(StringTable.get(9760));
               throw null;
            }

            binding.loadingCheck.showResult(loading);
         }
      }
   }
}
