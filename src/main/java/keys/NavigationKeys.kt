package keys

/** Navigation items whose state the screens ask NavigationManager about. */
enum class NavigationKeys {
    /** The page's own back button: when it is shown, the page handles "back". */
    BACK
}
