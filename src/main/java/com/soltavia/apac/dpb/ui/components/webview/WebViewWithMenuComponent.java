/*
 * Hosts a JavaScript-enabled WebView surrounded by a toolbar, a bottom navigation bar, a side
 * menu, a more-menu list with a tappable background, and download progress views. The constructor
 * inflates the layout, requires all eleven views, stores them in a WebviewWithMenuBinding, and
 * wires the WebView to a CustomWebViewClient and a WebViewTouchListener that both receive this
 * component. The other methods switch view visibilities, pass toolbar callbacks on to the nested
 * ToolbarMenuComponent, and hold plain state for other classes to read: the selected item, the
 * unread flag and the web history callback. None of these state setters touches a view.
 */
package com.soltavia.apac.dpb.ui.components.webview;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import bindings.WebviewWithMenuBinding;

import com.soltavia.apac.dpb.ui.components.sidemenu.SideMenuComponent;
import com.soltavia.apac.dpb.ui.components.toolbar.ToolbarMenuComponent;
import com.soltavia.apac.dpbrwd.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import strings.StringTable;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import securestorage.SecureStorage;

import security.SecurityUtils;

import ui.listeners.ClickListener;
import ui.listeners.CustomWebViewClient;
import ui.listeners.WebViewTouchListener;


public final class WebViewWithMenuComponent extends ConstraintLayout {
  public final WebviewWithMenuBinding binding;
  /**
   * Null until setSelectedItemId is called; only its getter reads it here.
   */
  public Integer selectedItemId;
  /**
   * Set in the constructor to WebHistoryListener.INSTANCE and replaced through
   * setWebHistoryListener; since the field is public, it can also be assigned directly, which
   * skips the setter's null check.
   */
  public Function1<? super String, Unit> webHistoryListener;
  public float progress;
  public boolean hasUnreadDocuments;

  public WebViewWithMenuComponent(Context context) {
    super(context, null, 0);
    SecureStorage.requireNotNull(context, StringTable.get(6572));
    LayoutInflater.from(context).inflate(R.layout.webview_with_menu, this);
    BottomNavigationView bottomNavigationMenu = SecurityUtils.findViewByIdRecursive(this, R.id.bottom_navigation_menu);
    ConstraintLayout downloadBackground = SecurityUtils.findViewByIdRecursive(this, R.id.download_background);
    ProgressBar downloadProgress = SecurityUtils.findViewByIdRecursive(this, R.id.download_progress);
    TextView downloadProgressText = SecurityUtils.findViewByIdRecursive(this, R.id.download_progress_text);
    RecyclerView moreMenuItemsList = SecurityUtils.findViewByIdRecursive(this, R.id.more_menu_items_list);
    View moreMenuList = SecurityUtils.findViewByIdRecursive(this, R.id.more_menu_items_list_background);
    SideMenuComponent sideMenu = SecurityUtils.findViewByIdRecursive(this, R.id.side_navigation_menu);
    MaterialToolbar toolbar = SecurityUtils.findViewByIdRecursive(this, R.id.toolbar);
    ToolbarMenuComponent toolbarMenu = SecurityUtils.findViewByIdRecursive(this, R.id.toolbar_menu);
    View toolbarSeparator = SecurityUtils.findViewByIdRecursive(this, R.id.toolbar_separator);
    WebView webView = SecurityUtils.findViewByIdRecursive(this, R.id.web_view);
    // Every view must be found before anything is wired; otherwise the else branch throws and
    // binding is never assigned.
    if (bottomNavigationMenu != null && downloadBackground != null && downloadProgress != null && downloadProgressText != null && moreMenuItemsList != null && moreMenuList != null && sideMenu != null && toolbar != null && toolbarMenu != null && toolbarSeparator != null && webView != null) {
      binding = new WebviewWithMenuBinding(bottomNavigationMenu, downloadBackground,
          downloadProgress, downloadProgressText, moreMenuItemsList, moreMenuList, sideMenu, toolbar, toolbarMenu, toolbarSeparator, webView);
      webHistoryListener = WebHistoryListener.INSTANCE;
      CustomWebViewClient webViewClient = new CustomWebViewClient(this, context);
      // Animates children as they appear and disappear, which covers the visibility switches made
      // by the methods below.
      setLayoutTransition(new LayoutTransition());
      Drawable indeterminateDrawable = downloadProgress.getIndeterminateDrawable();
      Context antiShareHackRequest = getContext();
      // SRC_IN keeps the indeterminate drawable's shape and alpha but paints it solid black.
      ColorFilter color = new PorterDuffColorFilter(ContextCompat.getColor(antiShareHackRequest, R.color.black), PorterDuff.Mode.SRC_IN);
      indeterminateDrawable.setColorFilter(color);
      webView.setWebChromeClient(new WebChromeClient());
      webView.setWebViewClient(webViewClient);
      webView.getSettings().setJavaScriptEnabled(true);
      WebViewTouchListener webViewTouchListener = new WebViewTouchListener(this);
      webView.setOnTouchListener(webViewTouchListener);
      // This static call applies to every WebView in the app process, not only to this one.
      WebView.setWebContentsDebuggingEnabled(false);
      ClickListener moreMenuBackgroundClickListener = new ClickListener(this, 0);
      moreMenuList.setOnClickListener(moreMenuBackgroundClickListener);
      // Starts in the phone arrangement, with the bottom navigation visible and the side menu
      // gone.
      showBottomNavigation();
    } else {
      // Names the first missing view in the order of the lookups above; for example, if toolbar
      // and webView are both missing, the toolbar id is reported.
      String missingId =
          getResources().getResourceName(bottomNavigationMenu == null ? R.id.bottom_navigation_menu
              : downloadBackground == null ? R.id.download_background
                  : downloadProgress == null ? R.id.download_progress
                      : downloadProgressText == null ? R.id.download_progress_text
                          : moreMenuItemsList == null ? R.id.more_menu_items_list
                              : moreMenuList == null ? R.id.more_menu_items_list_background
                                  : sideMenu == null ? R.id.side_navigation_menu
                                      : toolbar == null ? R.id.toolbar : toolbarMenu == null ? R.id.toolbar_menu
                                          : toolbarSeparator == null ? R.id.toolbar_separator : R.id.web_view);
      throw new NullPointerException(StringTable.get(6573).concat(missingId));
    }
  }

  public final void hideNavigation() {
    ((BottomNavigationView) binding.bottomNavigationMenu).setVisibility(View.GONE);
    ((SideMenuComponent) binding.sideNavigationMenu).setVisibility(View.GONE);
    // Also closes the more menu, so no part of it stays on screen once navigation is hidden.
    hideMoreMenu();
  }

  /**
   * INVISIBLE keeps the list and its background in the layout, so showing them again does not
   * reflow the views around them.
   */
  public final void hideMoreMenu() {
    ((RecyclerView) binding.moreMenuItemsList).setVisibility(View.INVISIBLE);
    binding.moreMenuItemsListBackground.setVisibility(View.INVISIBLE);
  }

  /**
   * 0 and 8 are View.VISIBLE and View.GONE: the bottom bar shows and the side menu is removed from
   * the layout.
   */
  public final void showBottomNavigation() {
    ((BottomNavigationView) binding.bottomNavigationMenu).setVisibility(0);
    ((SideMenuComponent) binding.sideNavigationMenu).setVisibility(8);
  }

  public final void setToolbarSeparatorVisibility(boolean visible) {
    if (visible) {
      binding.toolbarSeparator.setVisibility(View.VISIBLE);
    } else {
      binding.toolbarSeparator.setVisibility(View.GONE);
    }
  }

  public final void setToolbarVisible(boolean visible) {
    if (visible) {
      ((MaterialToolbar) binding.toolbar).setVisibility(View.VISIBLE);
      // The separator follows the toolbar, so this undoes an earlier
      // setToolbarSeparatorVisibility(false); call that method after this one to keep the
      // separator hidden.
      binding.toolbarSeparator.setVisibility(View.VISIBLE);
    } else {
      ((MaterialToolbar) binding.toolbar).setVisibility(View.INVISIBLE);
      // INVISIBLE here, unlike the GONE in setToolbarSeparatorVisibility, keeps the toolbar's and
      // the separator's space in the layout.
      binding.toolbarSeparator.setVisibility(View.INVISIBLE);
    }
  }

  public final boolean getHasUnreadDocuments() {
    return hasUnreadDocuments;
  }

  public final Integer getSelectedItemId() {
    return selectedItemId;
  }

  public final WebView getWebView() {
    WebView self = (WebView) binding.webView;
    SecureStorage.checkNotNullWithTrace(self, StringTable.get(6574));
    return self;
  }

  public final void setHasUnreadDocuments(boolean value) {
    hasUnreadDocuments = value;
  }

  /**
   * Passes the callback to the nested ToolbarMenuComponent, which attaches it to its notifications
   * button; setOnCifChangeListener below does the same for the profile icon.
   */
  public final void setNotificationsOnClickListener(Function0<Unit> onClickListener) {
    SecureStorage.requireNotNull(onClickListener, StringTable.get(6575));
    ((ToolbarMenuComponent) binding.toolbarMenu).setNotificationsOnClickListener(onClickListener);
  }

  public final void setOnCifChangeListener(Function0<Unit> callback) {
    SecureStorage.requireNotNull(callback, StringTable.get(6576));
    ((ToolbarMenuComponent) binding.toolbarMenu).setOnCifChangeListener(callback);
  }

  /**
   * The profile (CIF change) icon of the toolbar menu is shown or hidden; hidden takes no space.
   */
  public final void setCifChangeVisibility(boolean visible) {
    // Reaches two bindings deep, first this component's toolbarMenu and then that component's own
    // binding.
    binding.toolbarMenu.binding.toolbarMenuProfileIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  /**
   * Keeps the phone arrangement whatever the orientation: the bottom navigation, no side menu.
   */
  public final void lockOrientation() {
    showBottomNavigation();
  }

  public final void setSelectedItemId(Integer value) {
    selectedItemId = value;
  }

  public final void setToolbarTitle(String title) {
    SecureStorage.requireNotNull(title, StringTable.get(6577));
    ((MaterialToolbar) binding.toolbar).setTitle(title);
  }

  public final void setWebHistoryListener(
      Function1<? super String, Unit> callback) {
    SecureStorage.requireNotNull(callback, StringTable.get(6578));
    // Replaces the default WebHistoryListener.INSTANCE set in the constructor; nothing in this
    // class calls the stored callback.
    webHistoryListener = callback;
  }
}
