/*
 * Carries a map of string keys to string values as a WebEvent.
 */
package com.soltavia.apac.dpb.bridge.web.data.events

data class AnalyticsWebEvent(val data: Map<String, String>) : WebEvent
