/*
 * Keeps one observable value for each locale section and switches all of them when the app
 * language changes. The constructor seeds every section from the settings store, so observers get
 * the current text as soon as they subscribe. setLanguage maps the requested language to a
 * language tag, stores it, refreshes the store, saves the raw argument, replaces the navigation
 * map and then republishes every section. observeWebEvents connects the web event bus to
 * setLanguage through WebEventCollector, so web language events follow the same path as direct
 * calls.
 */
package com.soltavia.apac.dpb.ui.locale

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.bridge.SecureStore
import app.bridge.SettingsStore
import app.bridge.WebEventHub as WebEventBus

import com.soltavia.apac.dpb.bridge.web.data.events.WebEvent
import com.soltavia.apac.dpb.locale_models.BiometricLocale
import com.soltavia.apac.dpb.locale_models.CommonLocale
import com.soltavia.apac.dpb.locale_models.DocumentsLocale
import com.soltavia.apac.dpb.locale_models.MobileTokenLocale
import com.soltavia.apac.dpb.locale_models.SharedLocale
import com.soltavia.apac.dpb.locale_models.TimeoutLocale
import com.soltavia.apac.dpb.navigation.NavigationManager

import strings.StringTable

import events.CallbackResult

import kotlinx.coroutines.launch

import java.util.Locale

/**
 * View model responsible for controlling the language update across screens.
 */
class LocaleViewModel : ViewModel {
    /**
     * This store is read for the initial section values and written on every language change, so
     * it stays the single source for locale data.
     */
    private val localeRepository: SettingsStore
    private val webEventBus: WebEventBus

    /**
     * Each public LiveData is the read-only view of the private MutableLiveData next to it, so
     * only this class can publish new values.
     */
    val commonLocale: LiveData<CommonLocale>
    private val commonLocaleData: MutableLiveData<CommonLocale>
    val documentsLocale: LiveData<DocumentsLocale>
    private val documentsLocaleData: MutableLiveData<DocumentsLocale>
    val mobileTokenLocale: LiveData<MobileTokenLocale>
    private val mobileTokenLocaleData: MutableLiveData<MobileTokenLocale>
    val timeoutLocale: LiveData<TimeoutLocale>
    private val timeoutLocaleData: MutableLiveData<TimeoutLocale>
    val biometricLocale: LiveData<BiometricLocale>
    private val biometricLocaleData: MutableLiveData<BiometricLocale>
    val sharedLocale: LiveData<SharedLocale>
    private val sharedLocaleData: MutableLiveData<SharedLocale>
    private val navigationManager: NavigationManager
    /**
     * This carries only a Unit signal, which says that a language change happened.
     */
    val webEvent: LiveData<CallbackResult<Unit>>
    private val webEventData: MutableLiveData<CallbackResult<Unit>>

    constructor(
        settingsStore: SettingsStore,
        webEventBus: WebEventBus,
        navigationManager: NavigationManager
    ) {
        localeRepository = settingsStore
        this.webEventBus = webEventBus
        this.navigationManager = navigationManager
        // Reading the store here means the first values come from whatever language the store held
        // at construction time.
        commonLocaleData = MutableLiveData<CommonLocale>(
            settingsStore.commonLocale
        )
        commonLocale = commonLocaleData
        documentsLocaleData = MutableLiveData<DocumentsLocale>(
            settingsStore.documentsLocale
        )
        documentsLocale = documentsLocaleData
        mobileTokenLocaleData = MutableLiveData<MobileTokenLocale>(
            settingsStore.mobileTokenLocale
        )
        mobileTokenLocale = mobileTokenLocaleData
        timeoutLocaleData = MutableLiveData<TimeoutLocale>(
            settingsStore.timeoutLocale
        )
        timeoutLocale = timeoutLocaleData
        biometricLocaleData = MutableLiveData<BiometricLocale>(
            settingsStore.biometricLocale
        )
        biometricLocale = biometricLocaleData
        sharedLocaleData = MutableLiveData<SharedLocale>(
            settingsStore.sharedLocale
        )
        sharedLocale = sharedLocaleData
        webEventData = MutableLiveData()
        webEvent = webEventData
    }

    /**
     * Update the languages of the application.
     *
     * @param language the new language to be set
     */
    fun setLanguage(language: String) {
        val languageToChange: String
        // The original language string is matched against values from StringTable, and each match
        // picks one java.util.Locale constant; for example, the branch that picks Locale.JAPAN
        // yields the tag "ja-JP".
        when (language) {
            StringTable.decrypt(3922) -> {
                languageToChange = Locale.US.toLanguageTag()
            }

            StringTable.decrypt(3916) -> {
                languageToChange = Locale.TRADITIONAL_CHINESE.toLanguageTag()
            }

            StringTable.decrypt(3918) -> {
                languageToChange = Locale.SIMPLIFIED_CHINESE.toLanguageTag()
            }

            StringTable.decrypt(3920) -> {
                languageToChange = Locale.JAPAN.toLanguageTag()
            }

            else -> {
                // Any other input, including an empty string, falls back to "en-US".
                languageToChange = Locale.US.toLanguageTag()
            }
        }

        // Update the new language
        localeRepository.language= languageToChange
        // The section getters read below run only after this call, so they come from the store
        // after the new language is set.
        localeRepository.refreshLocales()

        // Cache the new language as string
        SecureStore.writeStringTo(
            localeRepository.secureStore,
            StringTable.decrypt(3923),
            language
        )

        // reset navigation
        val navigationMap = localeRepository.commonLocale.navigation
        // When the refreshed common locale has no navigation map, the navigation manager keeps its
        // previous one.
        if (navigationMap != null) {
            navigationManager.navigation = navigationMap
        }

        // notify observers
        webEventData.setValue(CallbackResult(Unit))
        // The web event signal has already been set above, so its observers still see the old
        // section values while they run.
        commonLocaleData.setValue(localeRepository.commonLocale)
        documentsLocaleData.setValue(localeRepository.documentsLocale)
        mobileTokenLocaleData.setValue(localeRepository.mobileTokenLocale)
        timeoutLocaleData.setValue(localeRepository.timeoutLocale)
        biometricLocaleData.setValue(localeRepository.biometricLocale)
        sharedLocaleData.setValue(localeRepository.sharedLocale)
    }

    /**
     * Each call starts another collection in viewModelScope, which runs until the view model is
     * cleared, so calling it twice applies each language event twice.
     */
    fun observeWebEvents() {
        viewModelScope.launch {
            // Events reach setLanguage from this coroutine, so they run in viewModelScope's
            // context, where LiveData.setValue needs the main thread.
            webEventBus.events.collect(WebEventCollector<WebEvent>(this@LocaleViewModel))
        }
    }
}
