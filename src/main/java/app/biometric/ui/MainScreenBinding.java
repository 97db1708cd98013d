/*
 * Holds a screen's views in fields typed View or ViewGroup, which lets two constructors with
 * different widget sets fill the same fields. The first takes a constraint-layout root with image
 * and text views. The second takes a bottom navigation view, progress bar, recycler view, side
 * menu, toolbar, toolbar menu, scrim and web view. Callers must cast a field to the widget type of
 * whichever constructor built the object.
 */
package app.biometric.ui;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.soltavia.apac.dpb.ui.components.sidemenu.SideMenuComponent;
import com.soltavia.apac.dpb.ui.components.toolbar.ToolbarMenuComponent;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class MainScreenBinding {

    public final ConstraintLayout root;

    public final View logo;

    public final TextView titleText;

    public final View sideMenu;

    public final View toolbar;

    public final View toolbarMenu;

    public final ViewGroup contentContainer;

    public final View list;
    public final View overlay;

    public final View webView;
    public final View divider;

    /**
     * Each argument goes into the field of the same name, so here sideMenu, toolbar, toolbarMenu,
     * overlay and webView hold text views.
     */
    public MainScreenBinding(ConstraintLayout root, ImageView logo, TextView titleText, TextView sideMenu, TextView toolbar, TextView toolbarMenu, ConstraintLayout contentContainer, ImageView list, TextView overlay, ImageView divider, TextView webView) {
        this.root = root;
        this.logo = logo;
        this.titleText = titleText;
        this.sideMenu = sideMenu;
        this.toolbar = toolbar;
        this.toolbarMenu = toolbarMenu;
        this.contentContainer = contentContainer;
        this.list = list;
        this.overlay = overlay;
        this.divider = divider;
        this.webView = webView;
    }

    /**
     * Mapping for this layout: the bottom navigation view goes into contentContainer, the
     * container into root, the progress bar into logo, the text view into titleText, the recycler
     * view into list and the plain view into divider.
     */
    public MainScreenBinding(BottomNavigationView rootView, ConstraintLayout container, ProgressBar progressBar, TextView tv_tale, RecyclerView recyclerView, View view, SideMenuComponent sideMenuView, MaterialToolbar toolbar, ToolbarMenuComponent toolbarSettingsView, View toolbarMenuScrim, WebView webView) {
        this.contentContainer = rootView;
        this.root = container;
        this.logo = progressBar;
        this.titleText = tv_tale;
        this.list = recyclerView;
        this.divider = view;
        this.sideMenu = sideMenuView;
        this.toolbar = toolbar;
        this.toolbarMenu = toolbarSettingsView;
        this.overlay = toolbarMenuScrim;
        this.webView = webView;
    }
}
