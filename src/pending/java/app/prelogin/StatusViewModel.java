package app.prelogin;

import android.app.Application;

import androidx.lifecycle.s;

import results.CallbackResult;

import securestorage.SecureStorage;

import strings.StringTable;

public final class StatusViewModel extends androidx.lifecycle.a_2 {
   public final s<CallbackResult<Boolean>> mutableResult = new s<>();
   public final s<CallbackResult<Boolean>> result;

   public StatusViewModel(Application application) {
      super(application);
      SecureStorage.requireNotNull(application, StringTable.get(9723));
      // result is the same object as mutableResult, published under a second name for observers.
      this.result = this.mutableResult;
   }
}
