/*
 * The tests drive one NavigationManager over a default Navigation. Assigning allowedRoutes filters
 * the menu that buildBottomMenuItems returns, and assigning currentRoute changes what the route
 * predicates report. Routes come from StringTable, so each check names a route by its table index.
 */
package com.soltavia.apac.dpb.navigation

import com.soltavia.apac.dpb.locale_models.Navigation
import f2.MenuCodes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import strings.StringTable

/** The menu follows the session's routes; the route predicates follow the page the web view shows. */
class NavigationManagerTest {

    private val manager = NavigationManager(Navigation())

    private fun codes(enableGSCFlow: Boolean) = manager.buildBottomMenuItems(enableGSCFlow).map { it.code }

    @Test
    fun menuShowsAllowedRoutesAndAlwaysMore() {
        // Before allowedRoutes is assigned, the menu has ten items.
        assertEquals(10, codes(false).size)

        manager.allowedRoutes = listOf(StringTable.a(3886), StringTable.a(3889))
        assertEquals(listOf(MenuCodes.insights, MenuCodes.eDocuments, MenuCodes.more), codes(false))
        // The flag adds generateSecurityCode just before more, and more stays last in both lists.
        assertEquals(listOf(MenuCodes.insights, MenuCodes.eDocuments, MenuCodes.generateSecurityCode, MenuCodes.more), codes(true))
    }

    @Test
    fun currentItemAndRootFollowTheShownRoute() {
        assertTrue(manager.isOnHomeRoute)

        // The route at 3889 makes the eDocuments item the active one, and it counts as a root
        // page.
        manager.currentRoute = StringTable.a(3889)
        assertTrue(manager.getBottomNavActiveItem(MenuCodes.eDocuments))
        assertFalse(manager.getBottomNavActiveItem(MenuCodes.insights))
        assertTrue(manager.isRootPage())
        assertFalse(manager.isOnHomeRoute)

        // A path below the route at 3899 is no longer a root page, and the back-button header
        // shows.
        manager.currentRoute = StringTable.a(3899) + "/detail"
        assertFalse(manager.isRootPage())
        assertTrue(manager.shouldShowBackButtonHeader())

        manager.currentRoute = StringTable.a(3900) + "/login"
        assertTrue(manager.isAuthPage())
        // A login path below the route at 3900 is an auth page and shows no back-button header.
        assertFalse(manager.shouldShowBackButtonHeader())
    }

    @Test
    fun routeResolverFallsBackForUnknownCodes() {
        val resolve = manager.getRouteNameResolver()
        assertEquals(StringTable.a(3888), resolve(MenuCodes.trade))
        // A code with no route, such as 99, resolves to the route at 8484 instead of failing.
        assertEquals(StringTable.a(8484), resolve(99))
    }
}
