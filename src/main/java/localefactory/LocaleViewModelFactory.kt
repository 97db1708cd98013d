package localefactory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.soltavia.apac.dpb.di.AppModule
import com.soltavia.apac.dpb.ui.locale.LocaleViewModel

/** Builds the LocaleViewModel from the app module's settings store, event hub and navigation. */
class LocaleViewModelFactory(private val appModule: AppModule) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        LocaleViewModel(appModule.getAppConfig(), appModule.getBridgeService(), appModule.navigationManager!!) as T
}
