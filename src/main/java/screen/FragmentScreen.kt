package screen

import androidx.fragment.app.Fragment
import com.soltavia.apac.dpb.extensions.isTablet

/** The orientation of the fragment's current configuration (Configuration.ORIENTATION_*). */
fun Fragment.currentOrientation(): Int = resources.configuration.orientation

/** A phone is any device that is not a tablet by screen diagonal. */
fun Fragment.isPhone(): Boolean = !requireActivity().isTablet()
