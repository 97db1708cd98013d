/*
 * Tracks the current web route and which menu routes the session allows, and answers route
 * questions from these two values. buildBottomMenuItems builds the fixed menu list and filters it
 * by allowedRoutes. The active-item, root, resolver and back-header checks all compare
 * currentRoute against entries of that list or against table strings. Call setMenuItems before
 * building the menu, or every entry is returned. Writing currentUrl changes the result of every
 * check at once.
 */
package com.soltavia.apac.dpb.navigation

import com.soltavia.apac.dpb.locale_models.Navigation
import com.soltavia.apac.dpbrwd.R
import strings.StringTable
import f2.MenuCodes
import keys.NavigationKeys
import model.ReceiptLine
import java.util.regex.Pattern

class NavigationManager(
    var navigation: Navigation
) {

    /**
     * An empty list means no filtering, so all ten entries are shown until setMenuItems runs.
     */
    var allowedRoutes: List<String> = emptyList()
    /**
     * This is the same string that isOnHomeRoute tests, so a new manager starts on the home route.
     */
    var currentRoute = StringTable.a(3884)

    fun buildBottomMenuItems(enableGSCFlow: Boolean): List<ReceiptLine> {
        // The order here is the menu order; filtering keeps the entries' relative order.
        val menus = listOf(
            ReceiptLine(MenuCodes.portfolios, navigation.portfolios, R.drawable.ic_portfolios, StringTable.a(3885)),
            ReceiptLine(MenuCodes.insights, navigation.insights, R.drawable.ic_insights, StringTable.a(3886)),
            ReceiptLine(MenuCodes.payments, navigation.payments, R.drawable.ic_payments, StringTable.a(3887)),
            ReceiptLine(MenuCodes.trade, navigation.trade, R.drawable.ic_trade, StringTable.a(3888)),
            ReceiptLine(MenuCodes.eDocuments, navigation.eDocuments, R.drawable.ic_edocs, StringTable.a(3889)),
            ReceiptLine(MenuCodes.settings, navigation.settings, R.drawable.ic_settings, StringTable.a(3890)),
            ReceiptLine(MenuCodes.help, navigation.help, R.drawable.ic_help, StringTable.a(3891)),
            ReceiptLine(
                MenuCodes.generateSecurityCode,
                navigation.generateSecurityCode,
                R.drawable.ic_gen_sec_code,
                StringTable.a(3892)
            ),
            ReceiptLine(MenuCodes.logOut, navigation.logOut, R.drawable.ic_logout, StringTable.a(3893)),
            ReceiptLine(MenuCodes.more, navigation.more, R.drawable.ic_more, StringTable.a(3894))
        )
        if (allowedRoutes.isEmpty()) {
            return menus
        }
        val items = mutableListOf<ReceiptLine>()
        // Security code entry follows the flag, "more" is always kept, the rest only when allowed
        menus.forEach { item ->
            val isVisible = when (item.code) {
                MenuCodes.generateSecurityCode -> enableGSCFlow
                MenuCodes.more -> true
                else -> {
                    // This is an exact match on memo; a route that only starts with a memo does
                    // not count.
                    allowedRoutes.any { it == item.memo }
                }
            }
            // For example, if allowedRoutes holds only the portfolios memo and the flag is false,
            // the result is portfolios and more.
            if (isVisible) items.add(item)
        }
        return items
    }

    fun getBottomNavActiveItem(menuCode: Int): Boolean {
        // The current route is normalized the same way as in isRootPage. The entry must match on
        // both memo and code.
        val route = currentRoute.replace(StringTable.a(3895), StringTable.a(3896))
        return buildBottomMenuItems(true).any { it.memo == route && menuCode == it.code }
    }

    fun redirectToDefault(): Boolean {
        val prefix = StringTable.a(3900)
        // Any route outside the log-in prefix never redirects.
        if (!currentRoute.startsWith(prefix)) return false
        val pattern = Pattern.compile(StringTable.a(3901))
        // replace removes every copy of the prefix. matches() needs the whole remainder to fit, so
        // a partial match still redirects.
        return !pattern.matcher(currentRoute.replace(prefix, StringTable.a(3902))).matches()
    }

    /**
     * The returned lambda rebuilds the menu on every call, so it follows later changes to
     * allowedRoutes. Codes that were filtered out, or are unknown, get the fallback string.
     */
    fun getRouteNameResolver() = { index: Int ->
        buildBottomMenuItems(true).find { it.code == index }?.memo ?: StringTable.a(8484)
    }

    fun shouldShowBackButtonHeader(): Boolean {
        // This is true for two exact routes, or for any route under the third string's prefix.
        if (
            currentRoute == StringTable.a(3897) ||
            currentRoute == StringTable.a(3898) ||
            currentRoute.startsWith(StringTable.a(3899))
        ) return true
        return false
    }

    /** The URL the web view shows; the route checks read it as currentRoute. */
    var currentUrl: String
        get() = currentRoute
        set(value) {
            currentRoute = value
        }

    /**
     * This is an alias that takes the same filter as buildBottomMenuItems.
     */
    fun buildMenuItems(enableGSCFlow: Boolean): List<ReceiptLine> = buildBottomMenuItems(enableGSCFlow)

    fun routeResolver() = getRouteNameResolver()

    /** The routes of the session's menu; the menu then shows only these. */
    fun setMenuItems(menuItems: List<String>) {
        allowedRoutes = menuItems
    }

    /**
     * As an expression, this when must cover every NavigationKeys value, so a new key needs a
     * branch here.
     */
    fun hasActiveItem(key: NavigationKeys): Boolean = when (key) {
        NavigationKeys.BACK -> shouldShowBackButtonHeader()
    }

    /** A page of the log-in area, the routes that redirectToDefault watches over. */
    fun isAuthPage(): Boolean = currentRoute.startsWith(StringTable.a(3900))

    /** A page that a menu entry opens: it starts a new navigation stack. */
    fun isRootPage(): Boolean {
        val route = currentRoute.replace(StringTable.a(3895), StringTable.a(3896))
        // Unlike getBottomNavActiveItem, no code is checked, so any allowed menu memo counts.
        return buildBottomMenuItems(true).any { it.memo == route }
    }

    /**
     * This is recomputed on each read, which rebuilds the menu list every time.
     */
    val isOnRootRoute: Boolean
        get() = isRootPage()

    /** The start page, where the route begins. */
    val isOnHomeRoute: Boolean
        get() = currentRoute == StringTable.a(3884)
}
