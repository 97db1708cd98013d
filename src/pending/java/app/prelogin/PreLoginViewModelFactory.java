package app.prelogin;

import androidx.lifecycle.b0_2;
import androidx.lifecycle.d0_2;

import com.soltavia.apac.dpb.di.AppModule;
import com.soltavia.apac.dpb.ui.prelogin.PreLoginViewModel;

public final class PreLoginViewModelFactory implements d0_2.b_2 {
   public final AppModule module;

   public PreLoginViewModelFactory(AppModule module) {
      this.module = module;
   }

   @Override
   public final <T extends b0_2> T a(Class<T> modelClass) {
      // modelClass is not consulted. Every request builds a new PreLoginViewModel from the
      // module's repository and config.
      return (T) new PreLoginViewModel(this.module.getNativeRepository(), this.module.getAppConfig());
   }
}
