package layout

import android.content.res.Configuration
import androidx.fragment.app.Fragment

/** Which navigation a screen shows: the bottom navigation in portrait, the side menu in landscape. */
object NavigationLayout {
    const val BOTTOM_NAVIGATION = 1
    const val SIDE_MENU = 2

    @JvmStatic
    fun getNavigationMode(fragment: Fragment): Int? =
        when (fragment.context?.resources?.configuration?.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> BOTTOM_NAVIGATION
            Configuration.ORIENTATION_LANDSCAPE -> SIDE_MENU
            else -> null
        }
}
