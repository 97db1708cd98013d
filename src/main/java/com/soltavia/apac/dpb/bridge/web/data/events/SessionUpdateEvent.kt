/*
 * Wraps a whole DPBSession snapshot so it travels as a WebEvent.
 */
package com.soltavia.apac.dpb.bridge.web.data.events

data class SessionUpdateEvent(val dpbSession: DPBSession) : WebEvent
