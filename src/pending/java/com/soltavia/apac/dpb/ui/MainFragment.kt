package com.soltavia.apac.dpb.ui

import android.animation.ObjectAnimator
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Transformations
import androidx.lifecycle.lifecycleScope
import com.soltavia.apac.dpb.bridge.web.WebUiBridge
import com.soltavia.apac.dpb.di.AppModule
import com.soltavia.apac.dpb.extensions.appModule
import com.soltavia.apac.dpb.extensions.getDpbApplication
import com.soltavia.apac.dpb.extensions.setStatusBarLight
import com.soltavia.apac.dpb.ui.components.webview.WebViewMenuViewModel
import com.soltavia.apac.dpb.ui.components.webview.WebViewWithMenuComponent
import com.soltavia.apac.dpb.ui.locale.LocaleViewModel
import com.soltavia.apac.dpb.ui.overlay.biometric.PushBiometricViewModel
import com.soltavia.apac.dpb.utils.KeyboardEventListener
import constants.MenuIds
import events.Event
import ui.listeners.ViewModelFactory
import kotlinx.coroutines.launch
import localescreen.LocaleViewModelFactory
import app.ui.observers.MainViewModelFactory
import app.ui.observers.ToolbarClickListener
import model.ReceiptLine
import model.ReceiptRecord
import moremenu.MoreMenuAdapter
import screen.currentOrientation
import screen.isPhone
import sidemenu.SideMenuAdapter
import strings.StringTable

/**
 * Hosts the web view component kept in appModule. The same view instance is handed out by every
 * onCreateView and detached again in onDestroyView.
 */
class MainFragment : Fragment() {

    lateinit var webView: WebViewWithMenuComponent

    val mainViewModel: MainViewModel by activityViewModels { MainViewModelFactory(activity.getDpbApplication()) }

    val localeViewModel: LocaleViewModel by activityViewModels { LocaleViewModelFactory(activity.appModule) }

    val webViewMenuViewModel: WebViewMenuViewModel by activityViewModels { ViewModelFactory(activity.appModule, 0) }

    lateinit var appModule: AppModule

    val pushBiometricViewModel: PushBiometricViewModel by activityViewModels { ViewModelFactory(activity.appModule, 1) }

    /**
     * Resolved on first use only. Reading it before onCreate has assigned appModule throws
     * UninitializedPropertyAccessException.
     */
    val biometricManager by lazy { appModule.keyManager }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must be assigned before anything reads biometricManager.
        appModule = activity.appModule

        // webView is assigned only inside this block, and onCreateView and the back callback both
        // read it.
        activity?.applicationContext?.let { applicationContext ->
            appModule.initialize(requireContext(), applicationContext)

            // Throws ClassCastException if the holder is any other component type.
            val component = appModule.webViewHolder as WebViewWithMenuComponent
            webView = component
            // currentUrl is set first because every page check below reads it. The documents check
            // runs before the auth and root checks, so it wins when more than one matches.
            component.webHistoryListener = { url ->
                val model = webViewMenuViewModel
                model.navigationManager.currentUrl = url
                if (model.navigationManager.isCurrentItem(MenuIds.DOCUMENTS_ID)) {
                    model.mutableShowCif.value = false
                    model.mutableDocumentsSelected.value = true
                } else if (model.navigationManager.isAuthPage()) {
                    model.newTokenIsSet.value = false
                    model.mutableOverlayHiddenAlt.value = false
                    model.mutableShowCif.value = false
                } else if (model.navigationManager.isRootPage()) {
                    model.mutableShowCif.value = false
                } else {
                    model.mutableShowCif.value = true
                }
                // Pages that start a new navigation stack must not be reachable with "back"
                if (model.navigationManager.isAuthPage() || model.navigationManager.isRootPage()) {
                    model.webRepository.bridge.webView.clearHistory()
                }
            }

            webView.binding.webView.loadUrl(StringTable.get(10836))

            webView.setOnCifChangeListener {
                WebUiBridge.sendEvent(webViewMenuViewModel.webRepository.bridge, StringTable.get(10320))
            }

            webView.setNotificationsOnClickListener {
                WebUiBridge.sendEvent(webViewMenuViewModel.webRepository.bridge, StringTable.get(10277))
            }

            mainViewModel.observeWebEvents()
            localeViewModel.getLocale()
            webViewMenuViewModel.passwordExpired()

            // Phones are locked to portrait; other devices keep the activity's orientation.
            if (isPhone())
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Back walks the web history first and finishes the activity when none is left. Auth and
        // root pages clear the history, so back from them exits.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val browser = webView.binding.webView
                if (browser.canGoBack()) {
                    browser.goBack()
                } else {
                    requireActivity().finish()
                }
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Returns the shared component instead of inflating a layout, so it must have no parent at
        // this point.
        return webView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching lets the next onCreateView return the same instance; adding a view that still
        // has a parent throws IllegalStateException.
        if (webView.parent is ViewGroup)
            (webView.parent as ViewGroup).removeView(webView)
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as? e.c_2)?.let {
            KeyboardEventListener(it) { isVisible, height ->
                val offset = if (isVisible && webView.actualHeight > height) (height.toFloat() - webView.actualHeight) else 0f
                val animator = ObjectAnimator.ofFloat(webView.binding.webView, StringTable.get(6730), offset)
                animator.duration = 250
                animator.start()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        webViewMenuViewModel.loadingState.observe(viewLifecycleOwner) {
            webView.binding.loadingView.visibility = if (it) View.VISIBLE else View.INVISIBLE
        }

        webViewMenuViewModel.toolbarTitle.observe(viewLifecycleOwner) {
            webView.binding.topMenuComponent.title = it
        }

        webViewMenuViewModel.overlayHiddenAlt.observe(viewLifecycleOwner) {
            setActionBarEnabled(it)
        }

        webViewMenuViewModel.overlayHidden.observe(viewLifecycleOwner) {
            if (it)
                webView.showNavigationMenu()
            else
                webView.hideNavigationMenu()
        }

        webViewMenuViewModel.menuVisibleAlt.observe(viewLifecycleOwner) {
            updateToolbarSeparator(it)
        }

        webViewMenuViewModel.menuVisible.observe(viewLifecycleOwner) {
            if (!it)
                webView.binding.bottomMenuComponent.visibility = View.GONE
            else
                webView.binding.bottomMenuComponent.visibility = View.VISIBLE
        }

        webViewMenuViewModel.showCif.observe(viewLifecycleOwner) {
            webView.setCifChangeVisibility(it)
        }

        webViewMenuViewModel.documentsSelected.observe(viewLifecycleOwner) {
            setupMenuUi()
        }

        // map does not filter repeats, so setupMenuUi runs on every session emission, not only
        // when location changes.
        Transformations.map(webViewMenuViewModel.sessionDataLive) { it?.location }
            .observe(viewLifecycleOwner) {
                setupMenuUi()
            }

        mainViewModel.locale.observe(viewLifecycleOwner) {
            localeViewModel.getLocale()
        }

        // Only unhandled content starts a download, so a value delivered again to a recreated view
        // is ignored.
        mainViewModel.downloadFileEvent.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                lifecycleScope.launch {
                    downloadFileAndShow(it)
                }
            }
        }

        webViewMenuViewModel.navigationEvent.observe(viewLifecycleOwner) {
            // -1 makes updateNavigationForOrientation read the current orientation.
            updateNavigationForOrientation(-1)
        }

        pushBiometricViewModel.backHome.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let(::handleMenuSelection)
        }

        mainViewModel.exitApp.observe(viewLifecycleOwner) {
            activity?.finish()
        }

        localeViewModel.localeChanged.observe(viewLifecycleOwner) {
            webView.binding.webView.reload()
        }

        webView.binding.topMenuComponent.let { toolbar ->
            (activity as? e.c_2)?.let {
                it.t().u(toolbar)
                it.u()?.s()
                setActionBarEnabled(false)
                it.setStatusBarLight(true)
            }

            toolbar.setNavigationOnClickListener(ToolbarClickListener(this))
        }

        // The fragment starts with the action bar disabled and the navigation menu hidden until
        // later events change them.
        webViewMenuViewModel.mutableToolbarTitle.value = StringTable.get(10845)
        webViewMenuViewModel.mutableOverlayHiddenAlt.value = false

        webView.hideNavigationMenu()
    }

    /**
     * orientation -1 means the current one; values other than landscape or portrait change
     * nothing.
     */
    fun updateNavigationForOrientation(orientation: Int) {
        val current = if (orientation == -1) currentOrientation() else orientation
        when (current) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                activity?.setStatusBarLight(false)

                webView.binding.bottomMenuComponent.visibility = View.GONE

                webView.binding.sideMenuComponent.visibility = View.VISIBLE

                webView.binding.cifDetailsComponent.visibility = View.INVISIBLE
                webView.binding.notificationBubbleComponent.visibility = View.INVISIBLE
            }

            Configuration.ORIENTATION_PORTRAIT -> {
                activity?.setStatusBarLight(true)
                webView.showNavigationMenu()
            }
        }
    }

    /**
     * Does nothing until session data exists. last() throws NoSuchElementException if
     * buildMenuItems returns an empty list. With 7 header items, the bottom menu holds items 0 to
     * 3 plus item 6 as the more entry.
     */
    fun setupMenuUi() {
        val session = webViewMenuViewModel.sessionDataLive.value ?: return
        val routes = webViewMenuViewModel.routes

        val headerMenuItems = webViewMenuViewModel.navigationManager.buildMenuItems(false)
        val lastMenuItem = headerMenuItems.last()
        val moreMenuItem = ReceiptRecord(lastMenuItem.id, lastMenuItem.label, lastMenuItem.icon, lastMenuItem.memo)
        val navigationMenuItems =
            headerMenuItems.take(4).map { ReceiptRecord(it.id, it.label, it.icon, it.memo) } + moreMenuItem

        val sideHeaderMenuItems = webViewMenuViewModel.navigationManager.buildMenuItems(
            webViewMenuViewModel.nativeRepository.showAllMenuItems()
        )
        // Keeps items from index 4 on, in reverse order. With 9 items this gives indices 8, 7, 6,
        // 5, 4. Fewer than 4 items makes takeLast throw IllegalArgumentException.
        val sideNavigationMenuItems = sideHeaderMenuItems
            .takeLast(sideHeaderMenuItems.size - 5 + 1)
            .reversed()
            .map { ReceiptLine(it.label, it.icon, it.memo) }

        // An empty location falls back to a fixed route key; the id is null when no route matches.
        val selectedItemId =
            findMenuItemId(session.location.ifEmpty { StringTable.get(10848) })
        webView.selectedItemId = selectedItemId
        webView.hasUnreadDocuments = session.hasUnreadDocuments

        // Side menu: mark the selected route and show the badge for unread documents
        val onSideMenuItemSelected: (String) -> Unit = this::handleMenuSelection
        // Only the documents route gets a badge, and only while there are unread documents.
        val sideMenuItems = routes.map { route ->
            val selected = webView.selectedItemId
            val isSelected = selected != null && route.id == selected
            route.copy(
                showBadge = route.id == MenuIds.DOCUMENTS_ID && webView.hasUnreadDocuments,
                isSelected = isSelected
            )
        }
        webView.binding.sideMenuComponent.binding.recyclerView.adapter =
            SideMenuAdapter(sideMenuItems.toTypedArray(), onSideMenuItemSelected)

        // Bottom menu
        val onBottomMenuItemSelected: (String) -> Unit = this::handleMenuSelection
        val routeResolver = webViewMenuViewModel.navigationManager.routeResolver()
        val currentItemId = webView.selectedItemId
        val bottomNavigation = webView.binding.bottomMenuComponent
        val menu = bottomNavigation.menu
        // The menu is rebuilt only when its items differ from the expected ones
        val menuUpToDate = navigationMenuItems.all {
            menu.findItem(it.id) != null && menu.findItem(it.id).title == it.label
        }
        if (!menuUpToDate) {
            menu.clear()
            for (item in navigationMenuItems) {
                // Every item gets order 0, so they appear in insertion order.
                menu.add(0, item.id, 0, item.label).setIcon(item.icon)
            }
        }
        if (currentItemId != null) {
            // An id missing from the bottom items checks the more item instead, which requires
            // MORE_ID to be among them.
            val checkedItemId = navigationMenuItems.find { it.id == currentItemId }?.id ?: MenuIds.MORE_ID
            bottomNavigation.menu.findItem(checkedItemId).isChecked = true
        }
        bottomNavigation.setOnNavigationItemSelectedListener { item ->
            onBottomMenuItemSelected(routeResolver(item.itemId))
            // Returning true shows the tapped item as selected.
            true
        }
        // The badge is created even when it is hidden, so later calls only toggle its visibility.
        bottomNavigation.getOrCreateBadge(MenuIds.DOCUMENTS_ID).setVisible(webView.hasUnreadDocuments)
        webView.binding.cifDetailsComponent.adapter =
            MoreMenuAdapter(sideNavigationMenuItems.toTypedArray(), onBottomMenuItemSelected)

        // A null token flag counts as not set and hides the menu.
        if (webViewMenuViewModel.newTokenIsSet.value != true)
            webView.hideNavigationMenu()
    }

    /**
     * The first two ids are always handled; any other id navigates only while logged in and is
     * otherwise ignored.
     */
    fun handleMenuSelection(id: String) {
        when (id) {
            StringTable.get(10829) -> {
                webView.binding.cifDetailsComponent.visibility = View.VISIBLE
                webView.binding.notificationBubbleComponent.visibility = View.VISIBLE
            }

            StringTable.get(10831) -> {
                mainViewModel.openMenuEvent.value = Event(Unit)
                webView.hideMoreMenu()
                // May set null when the id matches no route.
                webView.selectedItemId = findMenuItemId(id)
            }

            else -> if (webViewMenuViewModel.isLoggedIn) {
                mainViewModel.webRepository.navigateTo(id)
                webView.hideMoreMenu()
                webView.selectedItemId = findMenuItemId(id)
            }
        }
    }

    fun updateToolbarSeparator(isVisible: Boolean) {
        (activity as? e.c_2)?.let {
            it.u()?.let { actionBar ->
                val url = Uri.parse(webView.webView.url)
                // While the URL fragment equals this fixed value, neither the separator nor the
                // action bar is changed.
                if (url.fragment != StringTable.get(10855)) {
                    webView.setToolbarSeparatorVisibility(isVisible)
                    if (isVisible) {
                        actionBar.u()
                    } else {
                        actionBar.f()
                    }
                }
            }
        }
    }

    fun findMenuItemId(menu: String) =
        webViewMenuViewModel.routes.find { it.route == menu }?.id

    fun setActionBarEnabled(enable: Boolean) {
        (activity as? e.c_2)?.let {
            it.u()?.let { actionBar ->
                if (enable)
                    // This call happens only when enabling; the two calls below receive the flag
                    // either way.
                    actionBar.p()

                actionBar.n(enable)
                actionBar.o(enable)
            }
        }
    }
}
