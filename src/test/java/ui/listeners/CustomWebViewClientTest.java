/*
 * Builds a real WebViewWithMenuComponent inside a Robolectric activity, hooks its history listener
 * so each reported route lands in a list, and then calls CustomWebViewClient's callbacks directly.
 * One test checks which visited URLs yield a route and the other checks which loads start an
 * outside activity, read back through the activity shadow's queue of started intents.
 */
package ui.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.webkit.WebResourceRequest;

import com.soltavia.apac.dpb.ui.components.webview.WebViewWithMenuComponent;
import com.soltavia.apac.dpbrwd.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import kotlin.Unit;

/** Route tracking from the WebView's history and the link schemes that leave the WebView. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomWebViewClientTest {
    private Activity activity;
    private WebViewWithMenuComponent component;
    private CustomWebViewClient client;
    /**
     * JUnit builds a fresh test instance for each method, so this list starts empty in every test.
     */
    private final List<String> routes = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        component = new WebViewWithMenuComponent(new ContextThemeWrapper(activity, R.style.Theme_DPB_NoActionBar));
        // The listener is a Kotlin function type, so the Java lambda has to return Unit.INSTANCE.
        component.setWebHistoryListener(route -> {
            routes.add(route);
            return Unit.INSTANCE;
        });
        client = new CustomWebViewClient(component, activity);
    }

    @Test
    public void historyOfAppPagesReportsTheRouteAfterTheMarker() {
        // Only the URL holding the marker literal reports a route, namely the text after the
        // marker, "portfolio". The second URL adds nothing, so the list ends with exactly one
        // entry.
        client.doUpdateVisitedHistory(component.getWebView(), "https://bank/s2834/s2836portfolio", false);
        client.doUpdateVisitedHistory(component.getWebView(), "https://bank/elsewhere", false);
        assertEquals(Collections.singletonList("portfolio"), routes);
    }

    @Test
    public void externalLinksLeaveTheWebViewAndOthersStay() {
        // True means the client handled the link itself and the WebView does not load it. The
        // intent it started carries the expected action literal and the link as its data.
        assertTrue(client.shouldOverrideUrlLoading(component.getWebView(), request("s2839page")));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("s2841", started.getAction());
        assertEquals(Uri.parse("s2839page"), started.getData());

        // getNextStartedActivity pops the queue, so the null that follows shows that the https
        // load started nothing new.
        assertFalse(client.shouldOverrideUrlLoading(component.getWebView(), request("https://bank/page")));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Only the URL varies between calls; every other field describes a main-frame GET with a user
     * gesture.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
