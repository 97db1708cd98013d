/*
 * Pairs a type string with an endpoint string as one WebEvent.
 */
package com.soltavia.apac.dpb.bridge.web.data.events

data class DownloadFileEvent(val type: String, val endpoint: String) : WebEvent
