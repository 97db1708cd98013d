/*
 * Fragment counterpart of the orientation base class. When the view is created, it keeps phones in
 * portrait or sets dimAlpha to 0.7 on tablets. It then hands the current orientation and the
 * landscape and portrait callbacks to BiometricHelper.updateOrientationUi. Configuration changes
 * repeat that call with the new orientation.
 */
package com.soltavia.apac.dpb.ui.components.fragment

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import biometric.BiometricHelper

abstract class FragmentWithOrientation : Fragment() {
    /**
     * Stays 1 on phones and becomes 0.7 on tablets once onViewCreated runs.
     */
    var dimAlpha: Float = 1f

    /** The content weight in portrait: dimAlpha. */
    val defHorizontalWeightContent: Float get() = dimAlpha

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (!BiometricHelper.isTablet(this)) {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            dimAlpha = 0.7f
        }
        // -1 makes the helper read the current orientation
        BiometricHelper.updateOrientationUi(this, -1, {
            onLandscape()
        }, {
            onPortrait()
        })
    }

    abstract fun onPortrait()
    abstract fun onLandscape()

    final override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        BiometricHelper.updateOrientationUi(this, newConfig.orientation, { onLandscape() }, { onPortrait() })
    }
}
