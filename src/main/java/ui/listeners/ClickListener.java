/*
 * A single click listener whose action is chosen by the type given at construction, with target
 * cast to the matching class. Type 0 restores a web-view component's recorded bottom-navigation
 * item, if any, and hides its more menu. Type 1 opens a security-code dialog's trouble-link
 * dialog. Any other type hands the target to KeyboardWarningFragment.acceptAndContinue.
 */
package ui.listeners;

import android.view.View;

import com.soltavia.apac.dpb.ui.components.webview.WebViewWithMenuComponent;
import com.soltavia.apac.dpb.ui.overlay.securitycode.SecurityCodeDialogFragment;
import com.soltavia.apac.dpb.ui.prelogin.KeyboardWarningFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import strings.StringTable;

import securestorage.SecureStorage;

public final class ClickListener implements View.OnClickListener {
	public final int type;
	public final Object target;

	@Override
	public final void onClick(View v) {
		int i = this.type;
		String message = StringTable.get(2983);
		switch(i) {
		case 0:
			WebViewWithMenuComponent component = (WebViewWithMenuComponent) this.target;
			SecureStorage.requireNotNull(component, message);
			Number selectedMenuItemId = component.selectedItemId;
			// When no item id is held, the selection is left as it is, but the more menu is still
			// hidden below.
			if (selectedMenuItemId != null) {
				int selectedItemId = selectedMenuItemId.intValue();
				((BottomNavigationView) component.binding.bottomNavigationMenu).setSelectedItemId(selectedItemId);
			}
			component.hideMoreMenu();
			break;
		case 1:
			SecurityCodeDialogFragment dialogFragment = (SecurityCodeDialogFragment) this.target;
			SecureStorage.requireNotNull(dialogFragment, message);
			dialogFragment.showTroubleLinkDialog();
			break;
		default:
			KeyboardWarningFragment.acceptAndContinue((KeyboardWarningFragment) this.target);
		}
	}
	
	/**
	 * The type must match the target's class, or the cast in onClick throws ClassCastException.
	 */
	public ClickListener(Object arg, int type) {
		this.type = type;
		this.target = arg;
	}
}
