/*
 * Builds and holds the app's shared objects by hand. initialize creates the web view holder and
 * its JavaScript bridge, the API client, the push store and repository, the bridge service, the
 * native repository, the settings store and the navigation manager. The get functions hand these
 * out and throw NullPointerException, with a string-table message, while a field is still null.
 * initialize must run before getKeyManager, since keyStoreHelper is lateinit. The biometric
 * manager is built on first request and cached on keyStoreHelper through the private extension
 * properties at the end of the file.
 */
package com.soltavia.apac.dpb.di

import android.app.KeyguardManager
import android.content.Context
import security.binding.DeviceBindingImpl
import biometric.BiometricManager
import com.soltavia.apac.dpb.bridge.WebBridgeService
import com.soltavia.apac.dpb.bridge.jsbridge.WebViewJavascriptBridge
import com.soltavia.apac.dpb.locale_models.Navigation
import com.soltavia.apac.dpb.navigation.NavigationManager
import com.soltavia.apac.dpb.network.ApiClient
import com.soltavia.apac.dpb.repository.NativeRepository
import com.soltavia.apac.dpb.repository.PushRepository
import com.soltavia.apac.dpb.security.rasp.ShieldManager
import com.soltavia.apac.dpb.ui.components.webview.WebViewWithMenuComponent
import app.util.CryptoHelper
import device.DeviceInfoProvider
import app.biometric.ui.BiometricKeyNode
import strings.Bootstrap
import strings.StringTable
import app.bridge.SecureStore
import app.bridge.SettingsStore
import app.bridge.WebEventHub
import notification.NotificationHelper
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.util.Objects
import javax.crypto.KeyGenerator

/** Manual dependency injection container. */
class AppModule {

    /**
     * Non-null means initialize has already built the graph; it is the guard initialize checks.
     */
    var webViewHolder: WebViewWithMenuComponent? = null

    var apiClient: ApiClient? = null
    var pushTokenStore: DeviceInfoProvider? = null
    var pushRepository: PushRepository? = null
    var jsBridgeHandler: WebBridgeService? = null
    @JvmField
    var nativeRepository: NativeRepository? = null
    @JvmField
    var appConfig: SettingsStore? = null
    lateinit var keyStoreHelper: DeviceBindingImpl
    var navigationManager: NavigationManager? = null

    // Check if running in test mode
    val isRunningTest: Boolean by lazy {
        try {
            Class.forName(
                StringTable.get(11130)
            )
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }

    /**
     * Creates the client on the first call and reuses it after that; initialize goes through here,
     * so a client made earlier is shared rather than replaced.
     */
    fun getApiClient(context: Context): ApiClient {
        if (apiClient == null) {
            apiClient = ApiClient(context)
        }
        return Objects.requireNonNull<ApiClient>(apiClient, StringTable.get(10644))
    }

    fun initialize(application: Context, activity: Context) {
        // The graph is built once: a later call (the log-in screen's) keeps the web view on screen
        // and the objects the view models hold. It is built again only after onCleared dropped it.
        if (webViewHolder != null) return
        // Set first so that getKeyManager can later cache the biometric manager on it and read its
        // context.
        keyStoreHelper = DeviceBindingImpl(
            activity,
            0
        )

        // Create core WebView holder
        webViewHolder = WebViewWithMenuComponent(application)
        // This same web view backs the bridge built next.
        val webView = webViewHolder!!.getWebView()

        // Create bridge service
        val jsBridge = WebViewJavascriptBridge(webView)

        // Create API client
        val client = getApiClient(activity)

        // Create the Shield RASP manager
        val shieldManager = ShieldManager(activity)

        // Create the Crypto helper
        val crypto = CryptoHelper()

        // Push management
        pushTokenStore = DeviceInfoProvider(activity)
        // pushTokenStore was set on the line above, so the !! cannot fail here.
        pushRepository = PushRepository(activity, client, pushTokenStore!!)

        // Receives this module, so the bridge service can reach the other objects built here.
        jsBridgeHandler = WebBridgeService(activity, client, jsBridge, crypto, this)

        nativeRepository = NativeRepository(
            activity,
            client,
            crypto,
            shieldManager
        )

        // Initialize settings
        appConfig = SettingsStore(activity)

        // Initialize NavigationManager with the configured navigation, or the defaults if none is set
        val config = appConfig!!.config()

        navigationManager = NavigationManager(config.navigation ?: Navigation())
    }

    /**
     * The first call builds the manager from the holder's context: a KeyguardManager, a KeyStore
     * and a KeyGenerator from the provider named by string 10646, a second DeviceBindingImpl over
     * these, and a SecureStore. Later calls return the cached one. Throws
     * UninitializedPropertyAccessException if initialize has not run.
     */
    fun getKeyManager(): BiometricManager {
        val holder = keyStoreHelper
        val keyStoreProvider = StringTable.get(10646)
        if (holder.biometricManager == null) {
            val keyGuard = (holder.context as Context).getSystemService(KeyguardManager::class.java)
            val keyStore = try {
                KeyStore.getInstance(keyStoreProvider)
            } catch (e: KeyStoreException) {
                // Lookup failures are rethrown as an unchecked RuntimeException that keeps the
                // cause.
                throw RuntimeException(StringTable.get(10652), e)
            }
            val keyGeneratorError = StringTable.get(10648)
            val keyGenerator = try {
                KeyGenerator.getInstance(StringTable.get(10649), keyStoreProvider)
            } catch (e: NoSuchAlgorithmException) {
                throw RuntimeException(keyGeneratorError, e)
            } catch (e: NoSuchProviderException) {
                throw RuntimeException(keyGeneratorError, e)
            }
            holder.biometricManager = BiometricManager(
                activity = holder.context as Context,
                keysNode = BiometricKeyNode(
                    keyGuard,
                    DeviceBindingImpl(
                        keyStore,
                        keyGenerator
                    ),
                    SecureStore(holder.context as Context)
                )
            )
        }
        return Objects.requireNonNull<BiometricManager>(
            holder.biometricManager as BiometricManager?,
            StringTable.get(10653)
        )
    }

    /**
     * Null until initialize has run, and then requireNonNull throws.
     */
    fun getBridgeService(): WebEventHub {
        return Objects.requireNonNull<WebEventHub>(
            jsBridgeHandler?.hub,
            StringTable.get(10657)
        )
    }

    fun getAppConfig(): SettingsStore {
        return Objects.requireNonNull<SettingsStore>(
            appConfig,
            StringTable.get(10655)
        )
    }

    fun getNativeRepository(): NativeRepository {
        return Objects.requireNonNull<NativeRepository>(
            nativeRepository,
            StringTable.get(10656)
        )
    }

    /**
     * Each read goes through getKeyManager, so the first read builds the manager.
     */
    val biometricManager: BiometricManager
        get() = getKeyManager()

    /** The notifications helper, under the names the screens use for it. */
    val notificationSetup = NotificationHelper()

    val notificationManager: NotificationHelper
        get() = notificationSetup

    companion object {
        /**
         * Runs once, when the class is initialized, so StringTable is ready before any instance
         * exists.
         */
        init {
            Bootstrap.load()
        }
    }
}

/** The key-store holder keeps the biometric manager it built in its data and its context in its handle. */
private var DeviceBindingImpl.biometricManager: Any?
    get() = data
    set(value) {
        // Replaces whatever the holder's data held before.
        data = value
    }

/**
 * Cast to Context at each use; any other type fails with ClassCastException.
 */
private val DeviceBindingImpl.context: Any
    get() = handle
