/*
 * Carries an error's message text and its stack text together.
 */
package com.soltavia.apac.dpb.bridge.web.data.events

data class ErrorWebEvent(val message: String, val stack: String) : WebEvent
