/*
 * Carries the orientation value as a plain string inside a WebEvent.
 */
package com.soltavia.apac.dpb.bridge.web.data.events

data class DeviceOrientationActionEvent(val orientation: String) : WebEvent
