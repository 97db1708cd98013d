package biometric

import android.content.res.Configuration
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.soltavia.apac.dpb.extensions.isTablet

/**
 * UI helpers shared by the dialogs and fragments: device and orientation tests, the sizing of
 * dialog windows by orientation, and the biometric prompt.
 */
object BiometricHelper {

    @JvmStatic
    fun isTablet(fragment: Fragment): Boolean = fragment.requireActivity().isTablet()

    /**
     * Only dialogs shown as dialogs have a window to size; one embedded as a plain fragment is
     * left alone.
     */
    @JvmStatic
    fun isAdjustable(dialog: DialogFragment): Boolean = dialog.showsDialog

    /**
     * Drops the window title, so that the size applied later holds the dialog's content alone.
     */
    @JvmStatic
    fun restoreAdjustment(dialog: DialogFragment) {
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, dialog.theme)
    }

    @JvmStatic
    fun currentOrientation(fragment: Fragment): Int? =
        fragment.context?.resources?.configuration?.orientation

    /**
     * Windows are sized by orientation only once the dialog has a window.
     */
    @JvmStatic
    fun isOrientationEnabled(dialog: DialogFragment): Boolean = dialog.dialog?.window != null

    /**
     * Runs the adjustment for newOrientation; any other value than portrait or landscape runs
     * neither.
     */
    @JvmStatic
    fun adjustForOrientation(
        fragment: Fragment,
        newOrientation: Int,
        portraitAdjustment: () -> Unit,
        landscapeAdjustment: () -> Unit
    ) {
        when (newOrientation) {
            Configuration.ORIENTATION_PORTRAIT -> portraitAdjustment()
            Configuration.ORIENTATION_LANDSCAPE -> landscapeAdjustment()
        }
    }

    /**
     * Sizes the dialog's window to the given percentages of the screen's width and height.
     */
    @JvmStatic
    fun applyAdjustment(dialog: DialogFragment, targetWidthPercentage: Int, targetHeightPercentage: Int) {
        val window = dialog.dialog?.window ?: return
        val metrics = dialog.resources.displayMetrics
        window.setLayout(
            metrics.widthPixels * targetWidthPercentage / 100,
            metrics.heightPixels * targetHeightPercentage / 100
        )
    }

    /**
     * Full-screen dialog without a title, for content that needs the whole screen.
     */
    @JvmStatic
    fun setUp(dialog: DialogFragment) {
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen)
    }

    /**
     * orientation -1 stands for the fragment's current orientation. Landscape runs onLandscape,
     * portrait onPortrait, anything else neither.
     */
    @JvmStatic
    fun updateOrientationUi(fragment: Fragment, orientation: Int, onLandscape: () -> Unit, onPortrait: () -> Unit) {
        val actualOrientation = if (orientation == -1) currentOrientation(fragment) else orientation
        when (actualOrientation) {
            Configuration.ORIENTATION_LANDSCAPE -> onLandscape()
            Configuration.ORIENTATION_PORTRAIT -> onPortrait()
        }
    }

    @JvmStatic
    fun dismissDialogs(fragmentManager: FragmentManager) {
        fragmentManager.fragments.filterIsInstance<DialogFragment>().forEach { it.dismiss() }
    }

    /**
     * A prompt whose success hands the result to onSuccess and whose error (cancel, lockout, no
     * hardware) calls onError. A rejected finger leaves the prompt open for another try.
     */
    @JvmStatic
    fun createBiometricPrompt(
        fragment: Fragment,
        onSuccess: (BiometricPrompt.AuthenticationResult) -> Unit,
        onError: () -> Unit
    ): BiometricPrompt {
        val callback = object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                onSuccess(result)
            }

            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                onError()
            }
        }
        return BiometricPrompt(fragment, ContextCompat.getMainExecutor(fragment.requireContext()), callback)
    }
}
