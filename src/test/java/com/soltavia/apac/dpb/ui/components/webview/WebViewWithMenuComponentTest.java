/*
 * Each test builds a WebViewWithMenuComponent in the app's NoActionBar theme and reads visibility
 * and selection straight from its binding. It checks the menus at start, what hideNavigation
 * hides, how a tap on the more list's background closes the list while keeping the selected item,
 * and how setToolbarVisible hides the toolbar.
 */
package com.soltavia.apac.dpb.ui.components.webview;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.soltavia.apac.dpbrwd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The navigation rules of the main screen's web view component. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewWithMenuComponentTest {
    private WebViewWithMenuComponent component;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Wrapping the application in the app theme gives the component's layout that theme's
        // attributes when it inflates.
        component = new WebViewWithMenuComponent(new ContextThemeWrapper(app, R.style.Theme_DPB_NoActionBar));
    }

    @Test
    public void startsWithTheBottomNavigationAndHidesEverythingOnRequest() {
        assertEquals(View.VISIBLE, component.binding.bottomNavigationMenu.getVisibility());
        assertEquals(View.GONE, component.binding.sideNavigationMenu.getVisibility());

        // The more list is made visible first, so its INVISIBLE state afterwards must come from
        // hideNavigation itself.
        component.binding.moreMenuItemsList.setVisibility(View.VISIBLE);
        component.hideNavigation();
        assertEquals(View.GONE, component.binding.bottomNavigationMenu.getVisibility());
        assertEquals(View.GONE, component.binding.sideNavigationMenu.getVisibility());
        // The more list goes INVISIBLE, not GONE like the two menus, so it keeps its place in the
        // layout.
        assertEquals(View.INVISIBLE, component.binding.moreMenuItemsList.getVisibility());
    }

    @Test
    public void tappingBesideTheMoreListClosesItAndReselectsTheCurrentItem() {
        // Items with ids 3 and 5 give setSelectedItemId a real item to select.
        component.binding.bottomNavigationMenu.getMenu().add(0, 3, 0, "a");
        component.binding.bottomNavigationMenu.getMenu().add(0, 5, 0, "b");
        component.setSelectedItemId(5);
        component.binding.moreMenuItemsList.setVisibility(View.VISIBLE);
        component.binding.moreMenuItemsListBackground.setVisibility(View.VISIBLE);

        component.binding.moreMenuItemsListBackground.performClick();

        assertEquals(View.INVISIBLE, component.binding.moreMenuItemsList.getVisibility());
        assertEquals(View.INVISIBLE, component.binding.moreMenuItemsListBackground.getVisibility());
        // After the list closes, item 5 is still the selected one.
        assertEquals(5, component.binding.bottomNavigationMenu.getSelectedItemId());
    }

    @Test
    public void toolbarHidesWithItsSeparatorAndKeepsItsSpace() {
        component.setToolbarVisible(false);
        // INVISIBLE rather than GONE keeps the toolbar's space, so the content below it does not
        // move.
        assertEquals(View.INVISIBLE, component.binding.toolbar.getVisibility());
        assertEquals(View.INVISIBLE, component.binding.toolbarSeparator.getVisibility());
    }
}
