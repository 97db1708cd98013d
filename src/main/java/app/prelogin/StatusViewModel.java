/*
 * Holds a MutableLiveData of Boolean CallbackResults for status events. result refers to the very
 * same object as mutableResult, so a value posted through either reaches observers of both.
 */
package app.prelogin;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import events.CallbackResult;

import securestorage.SecureStorage;

import strings.StringTable;

public final class StatusViewModel extends AndroidViewModel {
   public final MutableLiveData<CallbackResult<Boolean>> mutableResult = new MutableLiveData<>();
   public final MutableLiveData<CallbackResult<Boolean>> result;

   public StatusViewModel(Application application) {
      super(application);
      SecureStorage.requireNotNull(application, StringTable.get(9723));
      this.result = this.mutableResult;
   }
}
