package app.bridge

import android.content.Context
import com.google.gson.Gson
import com.soltavia.apac.dpb.locale_models.BiometricLocale
import com.soltavia.apac.dpb.locale_models.CommonLocale
import com.soltavia.apac.dpb.locale_models.DocumentsLocale
import com.soltavia.apac.dpb.locale_models.MobileTokenLocale
import com.soltavia.apac.dpb.locale_models.SharedLocale
import com.soltavia.apac.dpb.locale_models.BackgroundTimeout
import com.soltavia.apac.dpb.locale_models.Timeout
import com.soltavia.apac.dpb.locale_models.TimeoutLocale
import strings.StringTable
import java.io.FileNotFoundException
import java.util.Locale

/**
 * The app's settings: the language, the texts of each screen section in that language, and the
 * key (the app's version) under which the server keeps the app's settings.
 *
 * Each section is read with Gson from the asset `<language>/<section class>.json`; a section
 * without an asset keeps the defaults of its model.
 */
class SettingsStore(private val context: Context) {

    val secureStore = SecureStore(context)

    /**
     * A language tag: at start, the one of the language that LocaleViewModel.setLanguage saved
     * (3923), mapped as it maps it, else the one of Locale.US.
     */
    var language: String = when (SecureStore.readStringFrom(secureStore, StringTable.decrypt(3923))) {
        StringTable.decrypt(3916) -> Locale.TRADITIONAL_CHINESE.toLanguageTag()
        StringTable.decrypt(3918) -> Locale.SIMPLIFIED_CHINESE.toLanguageTag()
        StringTable.decrypt(3920) -> Locale.JAPAN.toLanguageTag()
        else -> Locale.US.toLanguageTag()
    }

    /** The installed app's version name. */
    val settingsKey: String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    var commonLocale = CommonLocale()
        private set
    var documentsLocale = DocumentsLocale()
        private set
    var mobileTokenLocale = MobileTokenLocale()
        private set
    var timeoutLocale = TimeoutLocale(Timeout(BackgroundTimeout()))
        private set
    var biometricLocale = BiometricLocale()
        private set
    var sharedLocale = SharedLocale()
        private set

    init {
        refreshLocales()
    }

    /** The app configuration: the common section, which holds the navigation labels. */
    fun config(): CommonLocale = commonLocale

    /** Reads every section again for the current language. */
    fun refreshLocales() {
        commonLocale = read(CommonLocale::class.java) ?: CommonLocale()
        documentsLocale = read(DocumentsLocale::class.java) ?: DocumentsLocale()
        mobileTokenLocale = read(MobileTokenLocale::class.java) ?: MobileTokenLocale()
        timeoutLocale = read(TimeoutLocale::class.java) ?: TimeoutLocale(Timeout(BackgroundTimeout()))
        biometricLocale = read(BiometricLocale::class.java) ?: BiometricLocale()
        sharedLocale = read(SharedLocale::class.java) ?: SharedLocale()
    }

    private fun <T> read(section: Class<T>): T? = try {
        context.assets.open(language + '/' + section.simpleName + ".json").bufferedReader().use {
            Gson().fromJson(it, section)
        }
    } catch (e: FileNotFoundException) {
        null
    }
}
