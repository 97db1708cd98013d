/*
 * Hosts the pre-login screen in a coordinator layout holding one fragment container.
 * attachBaseContext runs before onCreate, so a stored language choice applies to every resource
 * the activity loads. onCreate initialises appModule, adds PreLoginFragment only on first
 * creation, wires PreLoginObserver to the view model's device status, keeps phones in portrait and
 * starts an ActivityTask. Back presses pop the fragment back stack while more than one fragment is
 * attached, then finish the activity or its parent.
 */
package com.soltavia.apac.dpb.ui.prelogin

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.os.Bundle
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.commit
import androidx.appcompat.app.AppCompatActivity
import com.soltavia.apac.dpb.extensions.appModule
import com.soltavia.apac.dpb.extensions.applySecureFlag
import com.soltavia.apac.dpb.extensions.isTablet
import com.soltavia.apac.dpb.extensions.setStatusBarLight
import com.soltavia.apac.dpbrwd.R
import app.biometric.ui.CoordinatorBinding
import java.util.Locale
import notification.NotificationHelper
import security.SecurityUtils
import app.bridge.SecureStore
import strings.StringTable
import tasks.ActivityTask
import app.prelogin.PreLoginObserver
import app.prelogin.PreLoginViewModelFactory

class PreLoginActivity : AppCompatActivity() {

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * Inflated on first access from onCreate; the lookup only checks that the container view
     * exists, throwing with its resource name if it does not, and the root must be a
     * CoordinatorLayout for the cast to succeed.
     */
    private val binding: CoordinatorBinding by lazy {
        val root = layoutInflater.inflate(R.layout.activity_prelogin, null, false)
        SecurityUtils.findViewByIdRecursive(root, R.id.fragment_container_view) as FragmentContainerView?
            ?: throw NullPointerException(StringTable.lookup(1396) + root.resources.getResourceName(R.id.fragment_container_view))
        val coordinatorLayout = root as CoordinatorLayout
        CoordinatorBinding(coordinatorLayout)
    }

    /**
     * viewModels creates it through the factory on first access and keeps the same instance across
     * configuration changes.
     */
    private val preLoginViewModel: PreLoginViewModel by viewModels {
        PreLoginViewModelFactory(this.appModule)
    }

    /**
     * Resolved lazily; its first use in onCreate comes after appModule.initialize.
     */
    private val notificationManager: NotificationHelper by lazy { appModule.notificationManager }


    override fun attachBaseContext(base: Context) {
        var context = base
        val secureStore = SecureStore(base)
        // A null result leaves both the base context and the default locale unchanged.
        val lang =
            (secureStore.prefsOrSubkey as SharedPreferences).let { secureStore.readString(StringTable.lookup(2976), it) }
        if (lang != null) {
            // Any stored value matching none of the three keys falls back to Locale.US.
            val locale: Locale = when (lang) {
                StringTable.lookup(2977) -> Locale.TRADITIONAL_CHINESE
                StringTable.lookup(2978) -> Locale.SIMPLIFIED_CHINESE
                StringTable.lookup(2979) -> Locale.JAPAN
                else -> Locale.US
            }
            // setDefault changes the process-wide default, while the configuration context below
            // only affects this activity's resources.
            Locale.setDefault(locale)
            val config = Configuration(context.resources.configuration)
            config.setLocale(locale)
            context = context.createConfigurationContext(config)
        }
        super.attachBaseContext(context)
    }

    override fun onBackPressed() {
        // With one fragment left, finishes the parent when this activity is embedded in one,
        // otherwise itself.
        if (supportFragmentManager.fragments.size > 1) {
            supportFragmentManager.popBackStack()
        } else {
            (parent ?: this).finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that it applies to the views inflated
        // afterwards.
        setTheme(R.style.Theme_DPB_NoActionBar)
        super.onCreate(savedInstanceState)
        applySecureFlag()
        appModule.initialize(this@PreLoginActivity, applicationContext)
        setContentView(binding.root)
        val connectivityManager =
            getSystemService(StringTable.lookup(2982)) as ConnectivityManager?

        // After a recreation the fragment manager has restored the fragment already.
        if (savedInstanceState == null)
        supportFragmentManager.commit {
            add(R.id.fragment_container_view, PreLoginFragment())
        }

        if (!this.isTablet()) this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        setStatusBarLight(true)

        // The observer is bound to this activity's lifecycle, so it stops receiving updates once
        // the activity is destroyed.
        preLoginViewModel.deviceStatusLive.observe(this, PreLoginObserver(this, 0))

        if (!this.isTablet())
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        notificationManager.setUp(applicationContext)
        // Started last, after the notification helper has been set up with the application
        // context.
        ActivityTask.with(this).start()
    }
}
