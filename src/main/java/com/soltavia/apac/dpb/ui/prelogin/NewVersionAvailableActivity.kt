/*
 * Shows a screen announcing a new version; the screen is started as the root of a fresh task and
 * carries a Payload extra. The layout is inflated lazily into a BannerViews holder, its texts are
 * filled from string resources and the payload label, and three views get click listeners, two of
 * which receive the payload. Two broadcast receivers are registered while the activity lives. One
 * reacts to a finished download with a toast, starts an activity and unregisters itself; the other
 * only starts an activity. Phones are locked to portrait, and the orientation callbacks swap the
 * header image.
 */
package com.soltavia.apac.dpb.ui.prelogin

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import app.biometric.ui.BannerViews
import app.prelogin.Payload
import app.prelogin.StatusViewModel
import security.SecurityUtils
import com.soltavia.apac.dpb.extensions.getDpbApplication
import com.soltavia.apac.dpb.extensions.isTablet
import com.soltavia.apac.dpb.extensions.showToast
import com.soltavia.apac.dpb.ui.components.activity.ActivityWithOrientation
import com.soltavia.apac.dpbrwd.R
import strings.StringTable
import ui.listeners.ViewModelFactory
import ui.overlay.handlers.OverlayActionClickListener
import ui.overlay.handlers.SetupStateObserver
import viewutil.ViewFinder
import config.BuildConfig

class NewVersionAvailableActivity : ActivityWithOrientation() {
    companion object {
        /**
         * NEW_TASK with CLEAR_TASK finishes every existing activity in the task, so this screen
         * becomes the only one in it.
         */
        fun createIntent(context: Context, payload: Payload) =
            Intent(context, NewVersionAvailableActivity::class.java).apply {
                putExtra(StringTable.lookup(442), payload)
                addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TASK
                )
            }
    }

    val viewModel: StatusViewModel by viewModels {
        ViewModelFactory(getDpbApplication())
    }
    private val requestData by lazy {
        // Reads the payload that createIntent stored under the same key; the !! throws if the
        // activity was started without it.
        intent.getParcelableExtra<Payload>(StringTable.lookup(442))!!
    }
    /**
     * Lazy, so the first access in onCreate inflates the layout. missingId records the child being
     * checked so that a missing view is named in the thrown exception.
     */
    private val binding: BannerViews by lazy {
        val view = layoutInflater.inflate(R.layout.activity_new_version_available, null, false)
        var missingId = R.id.download_button
        val downloadButton = ViewFinder.findChildViewById(view, R.id.download_button) as TextView?
        if (downloadButton != null) {
            missingId = R.id.download_icon
            val downloadIcon = ViewFinder.findChildViewById(view, R.id.download_icon) as ImageView?
            if (downloadIcon != null) {
                missingId = R.id.download_link
                val downloadLink = ViewFinder.findChildViewById(view, R.id.download_link) as TextView?
                if (downloadLink != null) {
                    missingId = R.id.download_link_description
                    val downloadLinkDescription = ViewFinder.findChildViewById(view, R.id.download_link_description) as TextView?
                    if (downloadLinkDescription != null) {
                        missingId = R.id.image
                        val image = ViewFinder.findChildViewById(view, R.id.image) as ImageView?
                        if (image != null) {
                            missingId = R.id.logo
                            // The logo must exist but is not kept in the holder.
                            if (ViewFinder.findChildViewById(view, R.id.logo) as ImageView? != null) {
                                missingId = R.id.message
                                val message = ViewFinder.findChildViewById(view, R.id.message) as TextView?
                                if (message != null) {
                                    return@lazy BannerViews(
                                        view as ConstraintLayout,
                                        downloadLink,
                                        downloadIcon,
                                        downloadButton,
                                        downloadLinkDescription,
                                        image,
                                        message
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException(StringTable.lookup(590) + resourceName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that it applies to every view created
        // afterwards.
        setTheme(R.style.Theme_DPB_NoActionBar)
        super.onCreate(savedInstanceState)
        // This is the first access to binding, so the layout is inflated here.
        setContentView(binding.root)
        viewModel.result.observe(this, SetupStateObserver(this, 1))
        requestData.let { payload ->
            if (!isTablet()) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            binding.apply {
                title.text = (
                    this@NewVersionAvailableActivity.getString(R.string.prelogin_download_button
                        ) )
                subtitle.text =( this@NewVersionAvailableActivity.getString(R.string.prelogin_download_link))
                caption.text = (
                    this@NewVersionAvailableActivity.getString(R.string.prelogin_download_link_description
                        ) )
                label.text = payload.label
                title.setOnClickListener(
                    OverlayActionClickListener(this@NewVersionAvailableActivity, 6)
                )
                subtitle.setOnClickListener(InternalApkDownloadClickListener(this@NewVersionAvailableActivity,payload))
                icon.setOnClickListener(SecondaryInternalApkDownloadClickListener(this@NewVersionAvailableActivity,payload))
            }
        }
        if (!isTablet()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Both receivers are registered in onCreate and unregistered in onDestroy, so they stay
        // active for the whole lifetime of the activity.
        registerReceiver(downloadReceiver, IntentFilter(StringTable.lookup(392)), Context.RECEIVER_EXPORTED)
        registerReceiver(launchReceiver, IntentFilter(StringTable.lookup(393)), Context.RECEIVER_EXPORTED)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering a receiver that is no longer registered throws IllegalArgumentException,
        // so the call is guarded here.
        try {
            unregisterReceiver(downloadReceiver)
        } catch (e: IllegalArgumentException) {
            // The download receiver unregisters itself once the download has completed
        }
        // The launch receiver never removes itself, so it is unregistered here unconditionally.
        unregisterReceiver(launchReceiver)
    }

    private val downloadReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Each matching broadcast resets lastUpdateTime to 0, shows a completion toast and
            // starts an activity.
            BuildConfig.lastUpdateTime = 0
            showToast(getString(R.string.download_apk_complete))
            // CLEAR_TOP finishes any activities above an existing instance of the target in its
            // task.
            startActivity(Intent(StringTable.lookup(555)).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            })
            // Removing itself means at most one broadcast is handled per activity instance, and it
            // makes the later unregister in onDestroy throw.
            unregisterReceiver(this)
        }

    }
    private val launchReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Unlike the download receiver, this one stays registered and starts an activity for
            // every matching broadcast.
            startActivity(
                Intent(StringTable.lookup(543)).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                }
            )
        }

    }

    override fun onLandscape() {
        // Landscape uses the large header image, and portrait uses the regular one.
        binding.badge.setBackgroundResource(R.drawable.ic_header_image_large)
    }

    override fun onPortrait() {
        binding.badge.setBackgroundResource(R.drawable.ic_header_image)
    }
}
