/*
 * Carries a navigation title string as a single-field WebEvent.
 */
package com.soltavia.apac.dpb.bridge.web.data.events

data class NavigationTitleWebEvent(val title: String) : WebEvent
