/*
 * Builds a PreLoginViewModel from the AppModule's native repository and app config on every create
 * call, whatever class is requested.
 */
package app.prelogin;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.soltavia.apac.dpb.di.AppModule;
import com.soltavia.apac.dpb.ui.prelogin.PreLoginViewModel;

public final class PreLoginViewModelFactory implements ViewModelProvider.Factory {
   public final AppModule module;

   public PreLoginViewModelFactory(AppModule module) {
      this.module = module;
   }

   @Override
   public final <T extends ViewModel> T create(Class<T> modelClass) {
      return (T) new PreLoginViewModel(this.module.getNativeRepository(), this.module.getAppConfig());
   }
}
