/*
 * Carries a locale string as a WebEvent and holds no other state.
 */
package com.soltavia.apac.dpb.bridge.web.data.events

data class LanguageWebEvent(val locale: String) : WebEvent
