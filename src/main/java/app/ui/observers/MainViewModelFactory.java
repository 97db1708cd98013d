/*
 * Builds the main view model from dependencies held by the application's app module, passing the
 * application itself both directly and to the API client getter.
 */
package app.ui.observers;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.soltavia.apac.dpb.DpbApplication;
import com.soltavia.apac.dpb.ui.MainViewModel;

/**
 * Factory for MainViewModel
 */
public final class MainViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public final DpbApplication application;

    public MainViewModelFactory(DpbApplication application) {
        this.application = application;
    }

    @Override
    public final <T extends ViewModel> T create(Class<T> modelClass) {
        // Whatever class is requested, a new MainViewModel is built and cast to T.
        return (T) new MainViewModel(
            application.getAppModule().getNativeRepository(),
            application.getAppModule().getBridgeService(),
            application.getAppModule().getAppConfig(),
            application,
            application.getAppModule().getApiClient(application)
        );
    }
}
