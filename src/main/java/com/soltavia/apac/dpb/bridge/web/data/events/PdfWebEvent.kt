/*
 * Pairs a filename string with an endpoint string as one WebEvent.
 */
package com.soltavia.apac.dpb.bridge.web.data.events

data class PdfWebEvent(val filename: String, val endpoint: String) : WebEvent
