/*
 * Hosts the main screen. On creation it launches the pre-login flow, builds its view binding by
 * hand, and connects LiveData from the main, locale, web-menu and push-biometric view models to
 * activity launchers, the network banner and new screens. Many launcher results and observed
 * events are handed to MainActivityResultDispatcher instances, each built with this activity and
 * an integer. QR scan results go to QrCodeResultCallback. Deep-link query values are copied into
 * SecureStorage on each create and new intent, and showErrorDialogWithLogout clears them. Every
 * lateinit launcher and the binding are assigned in onCreate, so calling the public methods before
 * it runs throws UninitializedPropertyAccessException.
 */
package com.soltavia.apac.dpb.ui

import android.Manifest
import android.content.Intent
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.lifecycleScope
import security.SecurityUtils
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.adobe.marketing.mobile.MobileCore
import com.soltavia.apac.dpb.analytics.AnalyticsEventName
import com.soltavia.apac.dpb.bridge.web.WebUiBridge
import com.soltavia.apac.dpb.bridge.web.data.events.SaveImageWebEvent
import com.soltavia.apac.dpb.extensions.ActivityExtKt
import com.soltavia.apac.dpb.extensions.appModule
import com.soltavia.apac.dpb.extensions.applySecureFlag
import com.soltavia.apac.dpb.extensions.dpbApplication
import com.soltavia.apac.dpb.extensions.openAppSettings
import com.soltavia.apac.dpb.extensions.showAlertDialog
import com.soltavia.apac.dpb.extensions.showDefaultSnackBar
import com.soltavia.apac.dpb.network.NetworkListener
import com.soltavia.apac.dpb.ui.components.webview.WebViewMenuViewModel
import com.soltavia.apac.dpb.ui.locale.LocaleViewModel
import com.soltavia.apac.dpb.ui.overlay.biometric.PushBiometricViewModel
import com.soltavia.apac.dpb.ui.overlay.securitycode.SecurityCodeDialogFragment
import com.soltavia.apac.dpb.ui.prelogin.NewVersionAvailableActivity
import com.soltavia.apac.dpb.ui.prelogin.PreLoginActivity
import com.soltavia.apac.dpb.utils.BackgroundTimeoutWorker
import com.soltavia.apac.dpbrwd.R
import com.cyvevex.digipass.sdk.utils.qrcodescanner.QRCodeScannerSDKActivity
import f2.MenuCodes
import contentbinding.ContentMainBinding
import strings.StringTable
import databinding.ActivityMainBinding
import events.CallbackResult as Event
import app.ui.observers.MainViewModelFactory
import fragmentfactory.SecurityCodeFragmentFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import localefactory.LocaleViewModelFactory
import securestorage.SecureStorage
import ui.listeners.ViewModelFactory
import java.io.IOException
import java.util.concurrent.TimeUnit

class MainActivity : AppCompatActivity() {

    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * Installs a factory holding the locale view model and the code on the fragment manager,
         * then asks that factory for the dialog by class name, so the dialog gets those arguments.
         * A null class loader returns without showing anything, and so does a result of any other
         * type. The factory stays installed on the manager after the call.
         */
        @JvmStatic
        fun showSecurityCodeDialog(activity: MainActivity, code: String) {
            val securityCodeFactory = SecurityCodeFragmentFactory(activity.localeViewModel, code)

            val fragmentManager = activity.supportFragmentManager
            fragmentManager.fragmentFactory = securityCodeFactory
            val classLoader = SecurityCodeDialogFragment::class.java.classLoader ?: return
            val dialog = fragmentManager.fragmentFactory.instantiate(
                classLoader,
                SecurityCodeDialogFragment::class.java.name
            )
            if (dialog is SecurityCodeDialogFragment) {
                dialog.show(fragmentManager, StringTable.a(237))
            }
        }
    }

    lateinit var binding: ActivityMainBinding
    private lateinit var networkListener: NetworkListener
    private lateinit var preLoginLauncher: ActivityResultLauncher<Intent>
    private lateinit var qrScanLauncher: ActivityResultLauncher<Intent>
    private lateinit var permissionLauncher: ActivityResultLauncher<Intent>
    private lateinit var notificationLauncher: ActivityResultLauncher<String>
    lateinit var intentLauncher: ActivityResultLauncher<Array<String>>
    private lateinit var saveImageEvent: SaveImageWebEvent
    /**
     * Holds 32 only until the end of onCreate overwrites it with the window's own mode. The
     * menuVisible observer reapplies whatever value is held here.
     */
    private var softInputMode: Int = 32
    val mainViewModel: MainViewModel by viewModels { MainViewModelFactory(this.dpbApplication) }

    val localeViewModel: LocaleViewModel by viewModels { LocaleViewModelFactory(appModule) }

    private val webViewMenuViewModel: WebViewMenuViewModel by viewModels { ViewModelFactory(appModule, 0) }

    private val pushBiometricViewModel: PushBiometricViewModel by viewModels { ViewModelFactory(appModule, 1) }

    /**
     * Created on first use, which is in onResume or onDestroy.
     */
    private val notificationManager by lazy { appModule.notificationSetup }

    /**
     * Registered as a property initializer, which is early enough, because launchers must be
     * registered before the activity reaches STARTED. It carries the share intents built from URL
     * events.
     */
    private val resultLauncher = registerForActivityResult(StartActivityForResult(), MainActivityResultDispatcher(this, 0)::onActivityResult)

    private fun hideNoNetworkBanner() {
        binding.contentMain.noNetworkBanner.visibility = View.GONE
    }

    private fun showNoNetworkBanner() {
        binding.contentMain.noNetworkBanner.visibility = View.VISIBLE
    }

    /**
     * A null intent, or one without data, leaves SecureStorage untouched. Otherwise both values
     * are overwritten. A URI without the first parameter stores null, and the flag is true only
     * when the second parameter equals "true" ignoring case: "TRUE" gives true, while "1" or a
     * missing parameter gives false.
     */
    private fun handleIntent(intent: Intent?) {
        val uri = intent?.data ?: return
        SecureStorage.cachedString = uri.getQueryParameter(StringTable.a(239))
        SecureStorage.cachedFlag = uri.getQueryParameter(StringTable.a(240)).toBoolean()
    }

    /**
     * The result reaches QrCodeResultCallback through qrScanLauncher, which is only registered at
     * the end of onCreate.
     */
    fun startQrScanner() {
        val intent = Intent(applicationContext, QRCodeScannerSDKActivity::class.java).apply {
            putExtra(StringTable.a(56), true)
            putExtra(StringTable.a(55), 3)
            putExtra(StringTable.a(57), true)
        }
        qrScanLauncher.launch(intent)
    }

    override fun onBackPressed() {
        val homePath = StringTable.a(246)
        // With no common locale loaded yet, this branch returns and the press does nothing at all.
        if (mainViewModel.navigationPath == homePath || mainViewModel.username.isNotEmpty()) {
            val locale = localeViewModel.commonLocale.value ?: return
            val exitTitle = locale.dialog.exitTitle
            val exitMessage = locale.dialog.exitMessage
            val ok = locale.dialog.ok
            val cancel = locale.dialog.cancel
            with(webViewMenuViewModel) {
                // The root and home routes ask before leaving and end the whole task only on
                // confirmation. Other routes either step back inside the web navigation or fall
                // through to the back dispatcher.
                if (navigationManager.isOnRootRoute || navigationManager.isOnHomeRoute) {
                    showAlertDialog(
                        exitTitle,
                        exitMessage,
                        ok,
                        cancel
                    ) { finishAndRemoveTask() }
                } else if (navigationManager.shouldShowBackButtonHeader()) onBackPressed() else {
                    onBackPressedDispatcher.onBackPressed()
                }
            }
        } else {
            // Off the home path with no username, back always returns to the home path instead of
            // leaving the screen.
            mainViewModel.navigationPath = homePath
            webViewMenuViewModel.eventHub.navigateTo(StringTable.a(247))
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Passes the primary locale's string form, such as "en_US", so the language follows a
        // system change.
        localeViewModel.setLanguage(newConfig.locales[0].toString())
        val orientation = newConfig.orientation
        // Forwards the orientation only while tracking is on. A null value counts as off.
        if (webViewMenuViewModel.trackOrientation.value == true) {
            webViewMenuViewModel.integerEvent.value = Event(orientation)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Saved fragments are not restored: the dialogs take their dependencies through the
        // factory set when each is shown, so the system cannot re-create them.
        super.onCreate(null)

        handleIntent(intent)

        preLoginLauncher = registerForActivityResult(StartActivityForResult(), MainActivityResultDispatcher(this, 2)::onActivityResult)
        // Runs on every onCreate, including a re-creation, since saved state is discarded.
        preLoginLauncher.launch(Intent(this, PreLoginActivity::class.java))

        applySecureFlag()

        // Inflates activity_main and binds content_main by hand
        val view = layoutInflater.inflate(R.layout.activity_main, null, false)
        // A missing view throws NullPointerException with this text followed by the view's full
        // resource name.
        val missingViewMessage = StringTable.a(250)
        val contentMainView = SecurityUtils.findViewByIdRecursive<View>(view, R.id.content_main)
            ?: throw NullPointerException(missingViewMessage + view.resources.getResourceName(R.id.content_main))
        val navHostFragment = SecurityUtils.findViewByIdRecursive<FragmentContainerView>(contentMainView, R.id.nav_host_fragment)
            ?: throw NullPointerException(missingViewMessage + contentMainView.resources.getResourceName(R.id.nav_host_fragment))
        val noNetworkBanner = SecurityUtils.findViewByIdRecursive<ConstraintLayout>(contentMainView, R.id.no_network_banner)
            ?: throw NullPointerException(missingViewMessage + contentMainView.resources.getResourceName(R.id.no_network_banner))
        val noNetworkText = SecurityUtils.findViewByIdRecursive<TextView>(contentMainView, R.id.no_network_text)
            ?: throw NullPointerException(missingViewMessage + contentMainView.resources.getResourceName(R.id.no_network_text))
        // Throws ClassCastException if the content_main root is not a ConstraintLayout, and
        // likewise at the CoordinatorLayout cast below.
        val contentMain = ContentMainBinding((contentMainView as ConstraintLayout), navHostFragment, noNetworkBanner, noNetworkText)

        val rootView = view as CoordinatorLayout
        // The same root view fills both the root and the coordinator slots of the binding.
        binding = ActivityMainBinding(rootView, contentMain, rootView)
        setContentView(rootView)

        networkListener = NetworkListener(this)
        pushBiometricViewModel.observeWebEvents()

        localeViewModel.commonLocale.observe(this, MainActivityResultDispatcher(this, 4))

        mainViewModel.apply {
            otpEventsObservable.observe(this@MainActivity, MainActivityResultDispatcher(this@MainActivity, 1))
            // Only content that has not been handled yet is acted on. The share intent goes
            // through resultLauncher.
            urlEventsObservable.observe(this@MainActivity) { it.getContentIfNotHandled()?.let { file -> resultLauncher.launch(ActivityExtKt.createShareIntent(file.url, file.path)) } }
            orientationEventsObservable.observe(this@MainActivity) { it.getContentIfNotHandled()?.let { orientation -> requestedOrientation = orientation.toInt() } }
            openSettingsEventsObservable.observe(this@MainActivity, MainActivityResultDispatcher(this@MainActivity, 2))
            saveImageEventsObservable.observe(this@MainActivity) { it.getContentIfNotHandled()?.let(::saveImage) }
            // Only forced updates open the new-version screen. Optional updates are ignored here.
            versionUpdateEventsObservable.observe(this@MainActivity) { it.getContentIfNotHandled()?.let { update -> if (update.forceUpdate) startActivity(NewVersionAvailableActivity.createIntent(this@MainActivity, update.updateInfo)) } }
        }

        webViewMenuViewModel.apply {
            hideOverlaysEvent.observe(this@MainActivity, MainActivityResultDispatcher(this@MainActivity, 3))
            // Any change of menu visibility reapplies the saved soft-input mode, whatever the new
            // value is.
            menuVisible.observe(this@MainActivity) { window.setSoftInputMode(softInputMode) }
            openUrlEvent.observe(this@MainActivity) { it.getContentIfNotHandled()?.let { url -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) } }
        }

        pushBiometricViewModel.apply {
            // The permission exists from API 33 on; before that, notifications need no grant.
            registerEventsLive.observe(this@MainActivity) {
                it.getContentIfNotHandled()?.let {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) notificationLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                    else pushBiometricViewModel.setNotificationPermission(true)
                }
            }
        }

        // Collection lasts until the activity is destroyed, including while it is stopped.
        // onResume also checks the network directly, so the banner is correct on return.
        lifecycleScope.launch {
            networkListener.observeNetwork().collect { isConnected ->
                if (isConnected) hideNoNetworkBanner() else showNoNetworkBanner()
            }
        }

        // These launchers are registered after the observers above. That still works, because
        // LiveData delivers only once the activity is started, by which time all launchers exist.
        qrScanLauncher = registerForActivityResult(StartActivityForResult(), QrCodeResultCallback(this))
        permissionLauncher = registerForActivityResult(StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) openAppSettings()
        }
        notificationLauncher = registerForActivityResult(RequestPermission()) { granted ->
            pushBiometricViewModel.setNotificationPermission(granted)
        }
        intentLauncher = registerForActivityResult(RequestMultiplePermissions(), MainActivityResultDispatcher(this, 1)::onActivityResult)
        // Read last, so it captures the mode the window was created with and replaces the initial
        // 32.
        softInputMode = window.attributes.softInputMode
    }

    override fun onDestroy() {
        super.onDestroy()
        val context = applicationContext
        notificationManager.clearNotifications(context)
        // Cancels all of the app's WorkManager work, including a pending background-timeout
        // worker.
        WorkManager.getInstance(mainViewModel.application).cancelAllWork()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        if (networkListener.isConnected()) hideNoNetworkBanner() else showNoNetworkBanner()
        notificationManager.clearNotifications(applicationContext)
        val webUiBridge = mainViewModel.webEventHub.webViewBridge
        // Notifies the web page through the bridge on every resume.
        WebUiBridge.callWithName(webUiBridge, StringTable.a(254))
    }

    /**
     * Needs saveImageEvent to be set, so it throws until saveImage has stored an event. The reply
     * map has exactly one entry.
     */
    fun sendResult(type: String, message: String) {
        lifecycleScope.launch {
            saveImageEvent.sendResult(saveImageEvent.callback, mapOf(type to message))
        }
    }

    /**
     * Saves the page's Base64 image to the device's pictures off the main thread, then, back on it,
     * keeps the event for sendResult and answers the page. The replies reuse the ids of this action
     * in DeviceDetailsHandler: the saved image's URI under its image key (2929), a failure under its
     * error type (2930) with the exception's message, else its error text (2931).
     */
    fun saveImage(event: SaveImageWebEvent) {
        lifecycleScope.launch {
            val (type, message) = withContext(Dispatchers.IO) {
                try {
                    val bytes = Base64.decode(event.base64ImageString, Base64.DEFAULT)
                    val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    val uri = MediaStore.Images.Media.insertImage(contentResolver, bitmap, null, null)
                        ?: throw IOException()
                    StringTable.a(2929) to uri
                } catch (e: Exception) {
                    StringTable.a(2930) to (e.message ?: StringTable.a(2931))
                }
            }
            // sendResult reads the event at once on this thread, so each reply goes to its own page request.
            saveImageEvent = event
            sendResult(type, message)
        }
    }

    /**
     * Generates the code on lifecycleScope and shows it in the security-code dialog. A null code
     * shows nothing. Any exception is printed and shows the device-not-registered text, which is
     * null if the mobile-token locale has not loaded yet.
     */
    fun onQrCodeResultOk(challenge: String) {
        lifecycleScope.launch {
            try {
                val code = mainViewModel.repository.generateOtp(challenge)
                if (code != null) {
                    showSecurityCodeDialog(this@MainActivity, code)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                val locale = localeViewModel.mobileTokenLocale.value
                showDefaultSnackBar(locale?.mobileToken?.codeGeneration?.deviceNotRegistered)
            }
        }
    }

    /**
     * Four cases. In the background with the timer started, it notifies the page and schedules the
     * timeout worker. In the foreground with the timer started, it notifies the page and cancels
     * all work. In the foreground with no timer, it checks for a new version. In the background
     * with no timer, it does nothing.
     */
    fun onPreloginCheckResult(isInBackground: Boolean) {
        if (isInBackground && webViewMenuViewModel.sessionTimerStarted) {
            WebUiBridge.callWithName(mainViewModel.webEventHub.webViewBridge, StringTable.a(9645))
            val appName = getString(R.string.app_name)
            val message = localeViewModel.timeoutLocale.value?.timeout?.backgroundTimeout?.message
                ?: StringTable.a(9647)
            MobileCore.trackAction(AnalyticsEventName.BACKGROUND_SESSION_TIMEOUT.value, emptyMap<String, String>())
            val workManager = WorkManager.getInstance(mainViewModel.application)
            val inputData = Data.Builder()
                .putString(StringTable.a(9649), message)
                .putString(StringTable.a(9650), appName)
                .build()
            // The worker runs 90 seconds after enqueueing, unless a foreground result or onDestroy
            // cancels all work first.
            val request = OneTimeWorkRequest.Builder(BackgroundTimeoutWorker::class.java)
                .setInputData(inputData)
                .setInitialDelay(90L, TimeUnit.SECONDS)
                .build()
            workManager.enqueue(request)
        } else if (webViewMenuViewModel.sessionTimerStarted) {
            val webUiBridge = mainViewModel.webEventHub.webViewBridge
            WebUiBridge.callWithName(webUiBridge, StringTable.a(9652))
            val app = mainViewModel.application
            WorkManager.getInstance(app).cancelAllWork()
        } else if (!isInBackground && !webViewMenuViewModel.sessionTimerStarted) {
            mainViewModel.checkNewVersion()
        }
    }

    /**
     * Marks the session as logged out, then navigates to the memo of the first log-out item from
     * the menu list built with false, sets the title and clears the deep-link values in
     * SecureStorage. If no item has the log-out code, it throws NoSuchElementException, and by
     * then loggedIn and sessionTimerStarted are already false.
     */
    fun showErrorDialogWithLogout() {
        webViewMenuViewModel.apply {
            loggedIn = false
            sessionTimerStarted = false
            val eventHub = eventHub
            val menuItems = navigationManager.buildMenuItems(false)
            for (item in menuItems) {
                if (item.code == MenuCodes.logOut) {
                    val destination = item.memo
                    eventHub.navigateTo(destination)
                    navigationTitle.value = StringTable.a(5489)
                    SecureStorage.cachedFlag = false
                    SecureStorage.cachedString = null
                    return
                }
            }
        }

        throw NoSuchElementException(StringTable.a(5490))
    }
}
