/*
 * Provides a base dialog fragment that resizes itself when it resumes and whenever the orientation
 * changes. All sizing decisions go through BiometricHelper. The lifecycle overrides are final, so
 * subclasses keep this behavior. Portrait uses 80 percent width and 85 percent height, and
 * landscape uses 70 and 80.
 */
package com.soltavia.apac.dpb.ui.overlay

import android.content.res.Configuration
import android.os.Bundle

import androidx.fragment.app.DialogFragment

import biometric.BiometricHelper

/**
 * Dialog fragment that enables the width and height adjustment responses to the resize
 * and orientation change.
 *
 * @see BiometricHelper
 */
abstract class AdjustableDialogFragment : DialogFragment() {
    /**
     * A saved adjustment is restored at creation only when BiometricHelper reports the fragment as
     * adjustable.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (BiometricHelper.isAdjustable(this)) {
            BiometricHelper.restoreAdjustment(this)
        }
    }

    final override fun onResume() {
        super.onResume()
        // The orientation is read even when orientation handling is off, and a null value is
        // passed on as ORIENTATION_UNDEFINED.
        val currentOrientation = BiometricHelper.currentOrientation(this)
        if (BiometricHelper.isOrientationEnabled(this)) {
            // The same two size lambdas appear again in onConfigurationChanged, so a change to the
            // percentages must be made in both places or resumed and rotated dialogs will differ.
            BiometricHelper.adjustForOrientation(
                this,
                currentOrientation ?: Configuration.ORIENTATION_UNDEFINED,
                portraitAdjustment = {
                    BiometricHelper.applyAdjustment(
                        this,
                        targetWidthPercentage = 80,
                        targetHeightPercentage = 85
                    )
                },
                landscapeAdjustment = {
                    BiometricHelper.applyAdjustment(
                        this,
                        targetWidthPercentage = 70,
                        targetHeightPercentage = 80
                    )
                }
            )
        }
    }

    /**
     * This uses the orientation from the new configuration instead of asking BiometricHelper, so
     * it reacts to rotations that happen while the dialog is showing.
     */
    final override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (BiometricHelper.isOrientationEnabled(this)) {
            BiometricHelper.adjustForOrientation(
                this,
                newOrientation = newConfig.orientation,
                portraitAdjustment = {
                    BiometricHelper.applyAdjustment(
                        this,
                        targetWidthPercentage = 80,
                        targetHeightPercentage = 85
                    )
                },
                landscapeAdjustment = {
                    BiometricHelper.applyAdjustment(
                        this,
                        targetWidthPercentage = 70,
                        targetHeightPercentage = 80
                    )
                }
            )
        }
    }
}
