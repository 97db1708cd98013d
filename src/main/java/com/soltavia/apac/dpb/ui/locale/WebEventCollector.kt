/*
 * Forwards the locale of each LanguageWebEvent to LocaleViewModel.setLanguage and ignores every
 * other emitted value.
 */
package com.soltavia.apac.dpb.ui.locale

import com.soltavia.apac.dpb.bridge.web.data.events.LanguageWebEvent

import kotlinx.coroutines.flow.FlowCollector

class WebEventCollector<T>(
    private val viewModel: LocaleViewModel
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value is LanguageWebEvent) {
            viewModel.setLanguage(value.locale)
        }
    }
}
