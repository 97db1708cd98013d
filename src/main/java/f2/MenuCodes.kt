package f2

/**
 * Codes of the navigation menu entries. They are the menu item ids of the bottom navigation and
 * the ids of the side and more menus; 99 is taken by the side menu's divider.
 */
object MenuCodes {
    const val portfolios = 1
    const val insights = 2
    const val payments = 3
    const val trade = 4
    const val eDocuments = 5
    const val settings = 6
    const val help = 7
    const val generateSecurityCode = 8
    const val logOut = 9
    const val more = 10
}
