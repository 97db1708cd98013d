/*
 * Carries the target path of a navigation request as a WebEvent.
 */
package com.soltavia.apac.dpb.bridge.web.data.events

data class NavigateToWebEvent(val path: String) : WebEvent
