/*
 * Two observers for a PreLoginFragment chosen by kind. Kind 0 shows a device-validity Boolean on
 * the binding's deviceCheck component. Any other kind reads a Payload from a CallbackResult and
 * navigates: flag true opens MainActivity and finishes the current activity, while flag false
 * opens NewVersionAvailableActivity with the payload and leaves the current screen in place. Null
 * results and null payloads do nothing.
 */
package app.prelogin;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import app.biometric.ui.PreLoginBinding;

import com.soltavia.apac.dpb.ui.MainActivity;
import com.soltavia.apac.dpb.ui.components.validation.DeviceCheckComponent;
import com.soltavia.apac.dpb.ui.prelogin.NewVersionAvailableActivity;
import com.soltavia.apac.dpb.ui.prelogin.PreLoginFragment;

import events.CallbackResult;

import securestorage.SecureStorage;

import strings.StringTable;

public final class PreLoginResultObserver implements Observer {
   public final int kind;
   public final PreLoginFragment owner;

   public PreLoginResultObserver(PreLoginFragment owner, int kind) {
      super();
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void onChanged(Object value) {
      switch (this.kind) {
         case 0:
            PreLoginFragment fragment = this.owner;
            Boolean deviceValid = (Boolean)value;
            SecureStorage.requireNotNull(fragment, StringTable.get(9658));
            PreLoginBinding binding = fragment.binding;
            // throw null ensures the method never continues when the binding is unset.
            if (binding == null) {
               SecureStorage.throwUninitialized(StringTable.get(9660));
               throw null;
            }

            DeviceCheckComponent deviceCheck = binding.deviceCheck;
            // Unlike the other branch, a null value is not skipped but fails this check.
            SecureStorage.checkNotNullWithTrace(deviceValid, StringTable.get(9659));
            deviceCheck.showResult(deviceValid.booleanValue());
            break;
         default:
            Fragment hostFragment = this.owner;
            CallbackResult result = (CallbackResult)value;
            SecureStorage.requireNotNull(hostFragment, StringTable.get(9658));
            if (result != null) {
               Payload payload = (Payload)result.getContent();
               if (payload != null) {
                  Intent intent;
                  if (payload.flag) {
                     intent = new Intent(hostFragment.getContext(), MainActivity.class);
                     intent.setFlags(603979776);
                     hostFragment.startActivity(intent);
                     // Finishing after the start removes the pre-login screen, so Back does not
                     // return to it.
                     hostFragment.requireActivity().finish();
                  } else {
                     // The whole payload is handed to the new-version screen through the intent,
                     // which is why Payload is Parcelable.
                     intent = NewVersionAvailableActivity.Companion.createIntent(hostFragment.requireActivity(), payload);
                     hostFragment.startActivity(intent);
                  }
               }
            }
      }
   }
}
