/*
 * A WebViewClient for a web-view component that reports some visited URLs back to the component
 * and hands some links to other apps. doUpdateVisitedHistory passes the text after a marker to the
 * component's webHistoryListener when the URL contains a given string. shouldOverrideUrlLoading
 * tests the request URL against prefixes in turn. On the first match it starts an Intent built
 * from the URL and returns true. Otherwise it returns false so the WebView loads the page itself.
 */
package ui.listeners;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soltavia.apac.dpb.ui.components.webview.WebViewWithMenuComponent;

import strings.StringTable;

import kotlin.text.StringsKt;

import securestorage.SecureStorage;


public final class CustomWebViewClient extends WebViewClient {
	public final Context context;
	public final WebViewWithMenuComponent host;

	@Override
	public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
		// A null URL skips the listener but still reaches the base call below.
		if (url != null) {
			WebViewWithMenuComponent component = this.host;
			if (StringsKt.contains(url, StringTable.get(2834), false)) {
				Log.d(WebViewWithMenuComponent.class.getSimpleName(), SecureStorage.concat(StringTable.get(2835), url));
				component.webHistoryListener.invoke(StringsKt.substringAfter(url, StringTable.get(2836), StringTable.get(2837)));
			}
		}
		super.doUpdateVisitedHistory(view, url, isReload);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		// With no request there is nothing to route, so the WebView is left to handle the load.
		if (request == null)
			return false;
		Context context = this.context;
		boolean flag = false;
		String url = request.getUrl().toString();
		String message = StringTable.get(2838);
		SecureStorage.checkNotNullWithTrace(url, message);
		// Either of two prefixes leads to the same Intent, which carries the request URI as its
		// data.
		if (StringsKt.startsWith(url, StringTable.get(2839), false) || StringsKt.startsWith(url, StringTable.get(2840), false))
			flag = true;
		if (flag) {
			Intent intent = new Intent(StringTable.get(2841));
			intent.setFlags(1);
			intent.setData(request.getUrl());
			context.startActivity(intent);
			return true;
		} else {
			url = request.getUrl().toString();
			SecureStorage.checkNotNullWithTrace(url, message);
			String prefix = StringTable.get(2842);
			// Builds a recipient string: the seven characters starting where the prefix is first
			// found are replaced by another string. The result is then trimmed and sent as a
			// one-element string array extra. Since the URL starts with the prefix, prefixStart is
			// 0. For a 20-character URL, the replacement is followed by characters 7 to 19.
			if (StringsKt.startsWith(url, prefix, false)) {
				String recipient = request.getUrl().toString();
				SecureStorage.checkNotNullWithTrace(recipient, message);
				int prefixStart = StringsKt.indexOf(recipient, prefix, 0, false);
				if (prefixStart >= 0) {
					int receiverStart = prefixStart + 7;
					if (receiverStart < prefixStart) {
						StringBuilder builder = new StringBuilder(StringTable.get(2847));
						builder.append(receiverStart).append(StringTable.get(2848))
								.append(prefixStart).append(StringTable.get(2849));
						throw new IndexOutOfBoundsException(builder.toString());
					}
	               StringBuilder builder = new StringBuilder();
	               builder.append(recipient, 0, prefixStart); 
	               builder.append(StringTable.get(2843));
	               builder.append(recipient, receiverStart, recipient.length());
	               recipient = builder.toString();
				}
				recipient = StringsKt.trim((CharSequence) recipient).toString();
				Intent intent = new Intent(StringTable.get(2844)).setType(StringTable.get(2845));
				intent.putExtra(StringTable.get(2846), new String[]{recipient});
				context.startActivity(intent);
				return true;
			} else {
				url = request.getUrl().toString();
				SecureStorage.checkNotNullWithTrace(url, message);
				// This is the last prefix checked, and any URL matching none of them returns
				// false.
				if (StringsKt.startsWith(url, StringTable.get(2850), false)) {
					Intent intent = new Intent(StringTable.get(2851));
					intent.setData(request.getUrl());
					context.startActivity(intent);
					return true;
				} else
					return false;
			}
		}
	}

	public CustomWebViewClient(WebViewWithMenuComponent host, Context context) {
		super();
		this.host = host;
		this.context = context;
	}
}
