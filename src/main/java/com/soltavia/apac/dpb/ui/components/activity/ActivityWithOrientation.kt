/*
 * Base activity that keeps phones in portrait and sends each orientation to one of two abstract
 * callbacks. onCreate runs the callback for the current orientation. onConfigurationChanged, which
 * subclasses cannot override, runs it again with the new orientation.
 */
package com.soltavia.apac.dpb.ui.components.activity

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.soltavia.apac.dpb.extensions.isTablet

abstract class ActivityWithOrientation : AppCompatActivity() {
    abstract fun onPortrait()
    abstract fun onLandscape()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!isTablet()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Passing -1 lets the current resources configuration decide, so a subclass builds its
        // layout once at creation.
        updateOrientationUi(-1)
    }

    final override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateOrientationUi(newConfig.orientation)
    }

    fun updateOrientationUi(orientation: Int) {
        // -1 means: get the actual current orientation of the context instead
        val actualOrientation = if (orientation == -1) {
            resources.configuration?.orientation
        } else {
            orientation
        }
        
        // Any other value, such as an undefined or null orientation, calls neither callback.
        when (actualOrientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                onLandscape()
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                onPortrait()
            }
        }
    }
}
