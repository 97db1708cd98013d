/*
 * Holds the eleven views of a screen built around a web view: a toolbar with its menu and
 * separator, a bottom navigation bar, a side menu, a list of extra menu items over its own
 * background, and a download overlay.
 */
package bindings;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.soltavia.apac.dpb.ui.components.sidemenu.SideMenuComponent;
import com.soltavia.apac.dpb.ui.components.toolbar.ToolbarMenuComponent;

/**
 * Views of webview_with_menu, inflated into WebViewWithMenuComponent.
 */
public final class WebviewWithMenuBinding {
    public final BottomNavigationView bottomNavigationMenu;
    /**
     * The download overlay: a background layout with a progress bar and its text label.
     */
    public final ConstraintLayout downloadBackground;
    public final ProgressBar downloadProgress;
    public final TextView downloadProgressText;
    /**
     * The list of further menu items and the view drawn behind it.
     */
    public final RecyclerView moreMenuItemsList;
    public final View moreMenuItemsListBackground;
    /**
     * The side menu and the toolbar menu are the components whose own bindings hold their inner
     * views.
     */
    public final SideMenuComponent sideNavigationMenu;
    public final MaterialToolbar toolbar;
    public final ToolbarMenuComponent toolbarMenu;
    public final View toolbarSeparator;
    public final WebView webView;

    /**
     * Keeps each view unchanged in the field of the same name; two parameters share the type View,
     * so swapping them would still compile.
     */
    public WebviewWithMenuBinding(BottomNavigationView bottomNavigationMenu, ConstraintLayout downloadBackground,
            ProgressBar downloadProgress, TextView downloadProgressText, RecyclerView moreMenuItemsList,
            View moreMenuItemsListBackground, SideMenuComponent sideNavigationMenu, MaterialToolbar toolbar,
            ToolbarMenuComponent toolbarMenu, View toolbarSeparator, WebView webView) {
        this.bottomNavigationMenu = bottomNavigationMenu;
        this.downloadBackground = downloadBackground;
        this.downloadProgress = downloadProgress;
        this.downloadProgressText = downloadProgressText;
        this.moreMenuItemsList = moreMenuItemsList;
        this.moreMenuItemsListBackground = moreMenuItemsListBackground;
        this.sideNavigationMenu = sideNavigationMenu;
        this.toolbar = toolbar;
        this.toolbarMenu = toolbarMenu;
        this.toolbarSeparator = toolbarSeparator;
        this.webView = webView;
    }
}
