/*
 * Shows a web view component held by the app module as the whole screen and builds native
 * navigation around it. onCreate initializes the module, loads the start page, updates view-model
 * flags on every page change and sends back presses into the web history. onViewCreated attaches
 * observers on the activity-scoped view models and sets up the toolbar. setupMenuUi builds the
 * bottom, side and more menus from the session data. handleMenuSelection sends a chosen item to
 * the web app or to the view models. webView and appModule are lateinit and assigned in onCreate,
 * so onCreate must run before any other method reads them.
 */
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
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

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
import com.soltavia.apac.dpbrwd.R
import f2.MenuCodes
import events.CallbackResult as Event
import ui.listeners.ViewModelFactory
import localefactory.LocaleViewModelFactory
import app.ui.observers.MainEventObserver
import app.ui.observers.MainSetupObserver
import app.ui.observers.MainViewModelFactory
import app.ui.observers.ToolbarClickListener
import model.ReceiptLine
import model.ReceiptRecord
import model.SettingsSnapshot
import moremenu.MoreMenuAdapter
import screen.currentOrientation
import screen.isPhone
import sidemenu.SideMenuAdapter
import strings.StringTable

class MainFragment : Fragment() {

    companion object {
        const val placeholderFlag = 0
    }
    /**
     * Assigned in onCreate only when the activity has an application context. onCreateView, the
     * back handler and every observer read it and would throw if that branch was skipped.
     */
    lateinit var webView: WebViewWithMenuComponent

    /**
     * Scoped to the activity, so the activity and its other fragments share the same instances.
     */
    val mainViewModel: MainViewModel by activityViewModels { MainViewModelFactory(activity.getDpbApplication()) }

    val localeViewModel: LocaleViewModel by activityViewModels { LocaleViewModelFactory(activity.appModule) }

    val webViewMenuViewModel: WebViewMenuViewModel by activityViewModels { ViewModelFactory(activity.appModule, 0) }

    lateinit var appModule: AppModule

    val pushBiometricViewModel: PushBiometricViewModel by activityViewModels { ViewModelFactory(activity.appModule, 1) }

    /**
     * Lazy, so appModule is read on first use, which must come after onCreate has assigned it.
     */
    val biometricManager by lazy { appModule.biometricManager }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Assigned first because the rest of onCreate, and biometricManager later, go through it.
        appModule = activity.appModule

        activity?.applicationContext?.let { applicationContext ->
            appModule.initialize(requireContext(), applicationContext)

            // The cast throws ClassCastException if the holder is of any other type.
            val component = appModule.webViewHolder as WebViewWithMenuComponent
            webView = component
            // Runs on every page change and records the URL first. It then picks the first
            // matching case: a documents page hides showCif and sets documentsSelected; an auth
            // page hides both overlays and showCif; a root page hides showCif; any other page
            // shows it.
            component.webHistoryListener = { url ->
                val model = webViewMenuViewModel
                model.navigationManager.currentUrl = url
                if (model.navigationManager.getBottomNavActiveItem(MenuCodes.eDocuments)) {
                    model.showCif.value = false
                    model.documentsSelected.value = true
                } else if (model.navigationManager.isAuthPage()) {
                    model.overlayVisible.value = false
                    model.overlayVisibleAlt.value = false
                    model.showCif.value = false
                } else if (model.navigationManager.isRootPage()) {
                    model.showCif.value = false
                } else {
                    model.showCif.value = true
                }
                // Pages that start a new navigation stack must not be reachable with "back"
                if (model.navigationManager.isAuthPage() || model.navigationManager.isRootPage()) {
                    model.eventHub.webViewBridge.webViewBridge.clearHistory()
                }
            }

            // The start page is requested here, before onViewCreated attaches any observer.
            webView.binding.webView.loadUrl(StringTable.get(10836))

            webView.setOnCifChangeListener {
                WebUiBridge.callWithName(webViewMenuViewModel.eventHub.webViewBridge, StringTable.get(10320))
            }

            webView.setNotificationsOnClickListener {
                WebUiBridge.callWithName(webViewMenuViewModel.eventHub.webViewBridge, StringTable.get(10277))
            }

            // Each of the three view models starts listening for web events on every onCreate.
            mainViewModel.observeWebEvents()
            localeViewModel.observeWebEvents()
            webViewMenuViewModel.observeWebEvents()

            // Phones are locked to portrait, and for them trackOrientation is set to false.
            if (isPhone())
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            // The menus of other devices follow the orientation (side menu in landscape).
            webViewMenuViewModel.trackOrientation.value = !isPhone()
        }

        // Registered with this fragment as lifecycle owner, so it only acts while the fragment is
        // started. Back walks the web history first and finishes the activity once no history is
        // left.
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

    /**
     * Returns the same component every time. onDestroyView detaches it so it can be attached again
     * when the view is recreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return webView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A View can have only one parent, and adding it to a new parent without removing it first
        // throws IllegalStateException.
        if (webView.parent is ViewGroup)
            (webView.parent as ViewGroup).removeView(webView)
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as? AppCompatActivity)?.let {
            // A new listener is created on each resume. When the keyboard shows and
            // webView.progress exceeds its height, the web view moves by height minus progress;
            // height 300 and progress 500 give -200. Otherwise it animates back to 0, always over
            // 250 ms.
            KeyboardEventListener(it) { isVisible, height ->
                val offset = if (isVisible && webView.progress > height) (height.toFloat() - webView.progress) else 0f
                val animator = ObjectAnimator.ofFloat(webView.binding.webView, StringTable.get(6730), offset)
                animator.duration = 250
                animator.start()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // INVISIBLE rather than GONE keeps the overlay's layout space.
        mainViewModel.loadingState.observe(viewLifecycleOwner) {
            webView.binding.downloadBackground.visibility = if (it) View.VISIBLE else View.INVISIBLE
        }

        webViewMenuViewModel.navigationTitle.observe(viewLifecycleOwner, MainSetupObserver(this, 2))

        webViewMenuViewModel.overlayVisibleAlt.observe(viewLifecycleOwner, MainEventObserver(this, 3))

        webViewMenuViewModel.overlayVisible.observe(viewLifecycleOwner, MainSetupObserver(this, 3))

        // A null value counts as false.
        webViewMenuViewModel.menuVisibleAlt.observe(viewLifecycleOwner) {
            updateToolbarSeparator(it == true)
        }

        webViewMenuViewModel.menuVisible.observe(viewLifecycleOwner, MainFragmentEventObserver(this, 2))

        webViewMenuViewModel.showCif.observe(viewLifecycleOwner) {
            webView.setCifChangeVisibility(it)
        }

        // Any change of documentsSelected rebuilds all the menus.
        webViewMenuViewModel.documentsSelected.observe(viewLifecycleOwner) {
            setupMenuUi()
        }

        // The menu is rebuilt when the session's unread flag, menu items or location change.
        webViewMenuViewModel.menuSession.observe(viewLifecycleOwner, MainFragmentEventObserver(this, 4))

        mainViewModel.downloadEvents.observe(viewLifecycleOwner, MainFragmentEventObserver(this, 0))
        mainViewModel.credentialEvents.observe(viewLifecycleOwner, MainFragmentEventObserver(this, 1))
        mainViewModel.pdfEvents.observe(viewLifecycleOwner, MainEventObserver(this, 4))
        webViewMenuViewModel.biometricEvent.observe(viewLifecycleOwner, MainEventObserver(this, 0))
        webViewMenuViewModel.dialogEvent.observe(viewLifecycleOwner, MainEventObserver(this, 1))
        webViewMenuViewModel.trackOrientation.observe(viewLifecycleOwner, MainEventObserver(this, 2))
        webViewMenuViewModel.integerEvent.observe(viewLifecycleOwner, MainSetupObserver(this, 0))
        pushBiometricViewModel.promptEventsLive.observe(viewLifecycleOwner, MainSetupObserver(this, 1))

        localeViewModel.webEvent.observe(viewLifecycleOwner) {
            webView.binding.webView.reload()
        }

        // Installs the toolbar as the action bar, hides its title and home button, and calls
        // setStatusBarLight(true). All of this is skipped when the activity is not an
        // AppCompatActivity.
        webView.binding.toolbar.let { toolbar ->
            (activity as? AppCompatActivity)?.let {
                it.setSupportActionBar(toolbar)
                it.supportActionBar?.setDisplayShowTitleEnabled(false)
                setActionBarEnabled(false)
                it.setStatusBarLight(true)
            }

            toolbar.setNavigationOnClickListener(ToolbarClickListener(this))
        }

        // Initial values are set after the observers above are attached, so those observers
        // receive them.
        webViewMenuViewModel.navigationTitle.value = StringTable.get(10845)
        webViewMenuViewModel.overlayVisibleAlt.value = false

        // Navigation starts hidden. setupMenuUi also hides it whenever overlayVisible is not true.
        webView.hideNavigation()
    }

    fun updateMenuVisibility(visible: Boolean) {
        if (!visible)
            webView.binding.bottomNavigationMenu.visibility = View.GONE
        else
            webView.binding.bottomNavigationMenu.visibility = View.VISIBLE
    }

    fun setTitleVisible(visible: Boolean) {
        (activity as? AppCompatActivity)?.supportActionBar?.setDisplayShowTitleEnabled(visible)
    }

    /** The web app logged out: the app goes to the logout route, as after an error. */
    fun logout() {
        (activity as? MainActivity)?.showErrorDialogWithLogout()
    }

    /**
     * An orientation of -1 means use the device's current orientation. Landscape shows the side
     * menu and hides the bottom and more menus; portrait shows the bottom navigation. Any other
     * value, such as ORIENTATION_UNDEFINED, changes nothing.
     */
    fun updateNavigationForOrientation(orientation: Int) {
        val current = if (orientation == -1) currentOrientation() else orientation
        when (current) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                activity?.setStatusBarLight(false)

                webView.binding.bottomNavigationMenu.visibility = View.GONE

                webView.binding.sideNavigationMenu.visibility = View.VISIBLE

                webView.binding.moreMenuItemsList.visibility = View.INVISIBLE
                webView.binding.moreMenuItemsListBackground.visibility = View.INVISIBLE
            }

            Configuration.ORIENTATION_PORTRAIT -> {
                activity?.setStatusBarLight(true)
                webView.showBottomNavigation()
            }
        }
    }

    fun setupMenuUi() {
        // Does nothing until sessionData holds a value.
        val session = webViewMenuViewModel.sessionData.value ?: return
        val routes = webViewMenuViewModel.buildMenuItems()

        // The bottom bar gets the first four items plus the last one; with 9 items that is indices
        // 0 to 3 and 8. The list must not be empty, because last() throws on an empty list.
        val headerMenuItems = webViewMenuViewModel.navigationManager.buildMenuItems(false)
        val lastMenuItem = headerMenuItems.last()
        val moreMenuItem = ReceiptRecord(lastMenuItem.code, lastMenuItem.title, lastMenuItem.amount, lastMenuItem.memo)
        val navigationMenuItems =
            headerMenuItems.take(4).map { ReceiptRecord(it.code, it.title, it.amount, it.memo) } + moreMenuItem

        // The side list depends on hasMobileToken, so it can differ from the header list.
        val sideHeaderMenuItems = webViewMenuViewModel.navigationManager.buildMenuItems(
            webViewMenuViewModel.nativeRepository.hasMobileToken()
        )
        // Keeps items from index 4 on, without the last one ("more" itself), in reverse order.
        // With 9 items this gives indices 7, 6, 5, 4.
        val sideNavigationMenuItems = sideHeaderMenuItems
            .dropLast(1).drop(4)
            .reversed()
            .map { ReceiptLine(it.code, it.title, it.amount, it.memo) }

        // An empty location falls back to the route from StringTable.get(10848). The id is null
        // when no route path matches.
        val selectedItemId =
            findMenuItemId(session.location.ifEmpty { StringTable.get(10848) })
        webView.selectedItemId = selectedItemId
        webView.hasUnreadDocuments = session.hasUnreadDocuments

        // Side menu: mark the selected route and show the badge for unread documents
        val onSideMenuItemSelected: (String) -> Unit = this::handleMenuSelection
        // A route is marked selected when its size equals the selected id. It gets the badge only
        // when it is the eDocuments route and there are unread documents.
        val sideMenuItems = routes.map { route ->
            val selected = webView.selectedItemId
            val isSelected = selected != null && route.size == selected
            SettingsSnapshot.copy(
                route, isSelected, route.size == MenuCodes.eDocuments && webView.hasUnreadDocuments,
                0x4F
            )
        }
        webView.binding.sideNavigationMenu.binding.sideMenuList.adapter =
            SideMenuAdapter(sideMenuItems.toTypedArray(), onSideMenuItemSelected)

        // Bottom menu
        val onBottomMenuItemSelected: (String) -> Unit = this::handleMenuSelection
        val routeResolver = webViewMenuViewModel.navigationManager.routeResolver()
        val currentItemId = webView.selectedItemId
        val bottomNavigation = webView.binding.bottomNavigationMenu
        val menu = bottomNavigation.menu
        // The menu is rebuilt only when its items differ from the expected ones
        val menuUpToDate = navigationMenuItems.all {
            menu.findItem(it.code) != null && menu.findItem(it.code).title.toString() == it.title
        }
        // Items are compared by code and title, so a missing or renamed item causes a full clear
        // and re-add. Extra items already in the menu are not checked.
        if (!menuUpToDate) {
            menu.clear()
            for (item in navigationMenuItems) {
                // Items are added in list order, and each item's icon comes from its quantity.
                menu.add(0, item.code, 0, item.title).setIcon(item.quantity)
            }
        }
        if (currentItemId != null) {
            // An id that is not among the bottom items checks the more item instead, as happens
            // for routes listed in the more list.
            val checkedItemId = navigationMenuItems.find { it.code == currentItemId }?.code ?: MenuCodes.more
            bottomNavigation.menu.findItem(checkedItemId).isChecked = true
        }
        // Returning true lets the tapped item be shown as selected.
        bottomNavigation.setOnNavigationItemSelectedListener { item ->
            onBottomMenuItemSelected(routeResolver(item.itemId))
            true
        }
        // The badge is created once and reused; only its visibility follows hasUnreadDocuments.
        bottomNavigation.getOrCreateBadge(MenuCodes.eDocuments).setVisible(webView.hasUnreadDocuments)
        webView.binding.moreMenuItemsList.adapter =
            MoreMenuAdapter(sideNavigationMenuItems.toTypedArray(), onBottomMenuItemSelected)

        // A null flag counts as not set and hides the menu.
        if (webViewMenuViewModel.overlayVisible.value != true)
            webView.hideNavigation()
    }

    /**
     * The id from StringTable.get(10829) only opens the more list. The id from
     * StringTable.get(10831) posts to otpEvents without needing login. Any other id navigates the
     * web app only while loggedIn is true and is ignored otherwise.
     */
    fun handleMenuSelection(id: String) {
        when (id) {
            StringTable.get(10829) -> {
                webView.binding.moreMenuItemsList.visibility = View.VISIBLE
                webView.binding.moreMenuItemsListBackground.visibility = View.VISIBLE
            }

            StringTable.get(10831) -> {
                mainViewModel.otpEvents.value = Event(Unit)
                webView.hideMoreMenu()
                // selectedItemId becomes null when the id matches no menu route.
                webView.selectedItemId = findMenuItemId(id)
            }

            else -> if (webViewMenuViewModel.loggedIn) {
                mainViewModel.webEventHub.navigateToPage(id)
                webView.hideMoreMenu()
                webView.selectedItemId = findMenuItemId(id)
            }
        }
    }

    /**
     * Returns without changes when the web view has no URL. Pages whose URL fragment equals
     * StringTable.get(10855) leave the separator and the action bar as they are.
     */
    fun updateToolbarSeparator(isVisible: Boolean) {
        (activity as? AppCompatActivity)?.let {
            it.supportActionBar?.let { actionBar ->
                val url = Uri.parse(webView.webView.url ?: return)
                if (url.fragment != StringTable.get(10855)) {
                    webView.setToolbarSeparatorVisibility(isVisible)
                    if (isVisible) {
                        actionBar.show()
                    } else {
                        actionBar.hide()
                    }
                }
            }
        }
    }

    /**
     * Maps a route path to the item's size field, which serves as its menu id, or to null when no
     * path matches.
     */
    fun findMenuItemId(menu: String) =
        webViewMenuViewModel.buildMenuItems().find { it.path == menu }?.size

    /**
     * The info icon is set only when enabling. Disabling turns the home button off but keeps the
     * previous indicator.
     */
    fun setActionBarEnabled(enable: Boolean) {
        (activity as? AppCompatActivity)?.let {
            it.supportActionBar?.let { actionBar ->
                if (enable)
                    actionBar.setHomeAsUpIndicator(R.drawable.ic_info)

                actionBar.setDisplayHomeAsUpEnabled(enable)
                actionBar.setHomeButtonEnabled(enable)
            }
        }
    }
}
