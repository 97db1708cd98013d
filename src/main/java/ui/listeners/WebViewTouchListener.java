/*
 * A touch listener that stores the raw Y coordinate of each touch event in the web-view
 * component's progress field. It then lets the touched view handle the event and returns that
 * view's result, or true when no view is given.
 */
package ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.soltavia.apac.dpb.ui.components.webview.WebViewWithMenuComponent;

import strings.StringTable;

import securestorage.SecureStorage;

public final class WebViewTouchListener implements View.OnTouchListener {
	public final WebViewWithMenuComponent webView;

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		WebViewWithMenuComponent component = this.webView;
		SecureStorage.requireNotNull(component, StringTable.get(2955));
		component.progress = event.getRawY();
		if (v == null)
			return true;
		return v.onTouchEvent(event);
	}

	public WebViewTouchListener(WebViewWithMenuComponent webViewWithMenuComponent) {
		this.webView = webViewWithMenuComponent;
	}
}
