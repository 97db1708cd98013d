/*
 * A ViewModelProvider factory that ignores the requested class and builds the view model chosen by
 * tag. Tag 0 takes dependencies from an AppModule to build a WebViewMenuViewModel, and tag 1 does
 * the same for a PushBiometricViewModel. The application constructor sets tag 2, which builds a
 * StatusViewModel from the application. The AppModule constructor stores the tag as given, and any
 * tag other than 0 or 1 reaches the default branch, which expects a DpbApplication as source.
 */
package ui.listeners;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.bridge.WebEventHub;
import app.prelogin.StatusViewModel;
import com.soltavia.apac.dpb.DpbApplication;
import com.soltavia.apac.dpb.di.AppModule;
import com.soltavia.apac.dpb.navigation.NavigationManager;
import com.soltavia.apac.dpb.repository.NativeRepository;
import com.soltavia.apac.dpb.repository.PushRepository;
import com.soltavia.apac.dpb.ui.components.webview.WebViewMenuViewModel;
import com.soltavia.apac.dpb.ui.overlay.biometric.PushBiometricViewModel;

import strings.StringTable;

import biometric.BiometricManager;

import java.util.Objects;

public final class ViewModelFactory extends ViewModelProvider.NewInstanceFactory {
	public final int tag;
	public final Object source;

	@Override
	public final ViewModel create(Class modelClass) {
		switch(this.tag) {
			case 0:
				NavigationManager navigationManager = ((AppModule) this.source).getNavigationManager();
				// Only the navigation manager here, and the push repository in tag 1, are
				// null-checked, throwing NullPointerException with a message. The other
				// dependencies are passed on as returned.
				Objects.requireNonNull(navigationManager, StringTable.get(2790));
				NativeRepository repository = ((AppModule) this.source).getNativeRepository();
				WebEventHub hub = ((AppModule) this.source).getBridgeService();
				return new WebViewMenuViewModel(navigationManager, repository, hub);
			case 1:
				hub = ((AppModule) this.source).getBridgeService();
				PushRepository pushRepository = ((AppModule) this.source).getPushRepository();
				Objects.requireNonNull(pushRepository, StringTable.get(2789));
				repository = ((AppModule) this.source).getNativeRepository();
				BiometricManager keyManager = ((AppModule) this.source).getKeyManager();
				return new PushBiometricViewModel(hub, pushRepository, repository, keyManager);
			default:
				DpbApplication app = (DpbApplication) this.source;
				return new StatusViewModel(app);
		}
	}

	public ViewModelFactory(AppModule component, int type) {
		super();
		this.tag = type;
		if (type != 1) {
			this.source = component;
		} else
			this.source = component;
	}

	public ViewModelFactory(DpbApplication application) {
		super();
		this.tag = 2;
		this.source = application;
	}
}
